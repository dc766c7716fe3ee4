/*
 * Defines the SQLite schema for five tables that hold watermark templates, their categories,
 * per-template extension fields, chartlet images and text overlays, and opens, checks and tracks
 * that schema through Room. The open delegate creates every table and index on a new file. On each
 * open it turns on foreign keys and starts change tracking. On an existing file it compares each
 * table's expected columns, keys and indices with what SQLite reports, stopping at the first
 * mismatch. The DAO accessors hand out one lazily built instance per DAO, and each is bound to
 * this database object so that all of them share its connections and invalidation tracker.
 */
package com.milelio.bdcamera.data

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Column
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection
import com.milelio.bdcamera.data.dao.WaterChartletDao
import com.milelio.bdcamera.data.dao.WaterChartletDao_AppDatabaseRemote_Impl
import com.milelio.bdcamera.data.dao.WaterMarkCategoryDao
import com.milelio.bdcamera.data.dao.WaterMarkCategoryDao_AppDatabaseRemote_Impl
import com.milelio.bdcamera.data.dao.WaterMarkDao
import com.milelio.bdcamera.data.dao.WaterMarkDao_AppDatabaseRemote_Impl
import com.milelio.bdcamera.data.dao.WaterMarkExtendsDao
import com.milelio.bdcamera.data.dao.WaterMarkExtendsDao_AppDatabaseRemote_Impl
import com.milelio.bdcamera.data.dao.WaterMarkWithExtendsDao
import com.milelio.bdcamera.data.dao.WaterMarkWithExtendsDao_AppDatabaseRemote_Impl
import com.milelio.bdcamera.data.dao.WaterTextDao
import com.milelio.bdcamera.data.dao.WaterTextDao_AppDatabaseRemote_Impl
import kotlin.reflect.KClass

/**
 * Warnings are silenced for the whole class, so the unchecked casts and underscore-prefixed local
 * names below compile without warnings.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION")
public class AppDatabaseRemote_Impl : AppDatabaseRemote() {
  /**
   * Kotlin's lazy is synchronized by default, so even under concurrent first calls the DAO is
   * built at most once per database instance. It is built on the first waterMarkDao() call and not
   * at construction, and passing this gives it the database it runs queries against.
   */
  private val _waterMarkDao: Lazy<WaterMarkDao> = lazy {
    WaterMarkDao_AppDatabaseRemote_Impl(this)
  }

  /**
   * Same lazy, build-once pattern as the watermark DAO; the category DAO is created on the first
   * waterMarkCategoryDao() call.
   */
  private val _waterMarkCategoryDao: Lazy<WaterMarkCategoryDao> = lazy {
    WaterMarkCategoryDao_AppDatabaseRemote_Impl(this)
  }

  /**
   * Built once on the first waterMarkExtendsDao() call and bound to this database.
   */
  private val _waterMarkExtendsDao: Lazy<WaterMarkExtendsDao> = lazy {
    WaterMarkExtendsDao_AppDatabaseRemote_Impl(this)
  }

  /**
   * Built once on the first waterMarkWithExtendsDao() call; it reads across water_mark and
   * water_mark_extends through the same database.
   */
  private val _waterMarkWithExtendsDao: Lazy<WaterMarkWithExtendsDao> = lazy {
    WaterMarkWithExtendsDao_AppDatabaseRemote_Impl(this)
  }

  /**
   * Built once on the first waterChartletDao() call and bound to this database.
   */
  private val _waterChartletDao: Lazy<WaterChartletDao> = lazy {
    WaterChartletDao_AppDatabaseRemote_Impl(this)
  }

  /**
   * Built once on the first waterTextDao() call and bound to this database.
   */
  private val _waterTextDao: Lazy<WaterTextDao> = lazy {
    WaterTextDao_AppDatabaseRemote_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The first argument is schema version 1. The second string must equal the identity value that
    // createAllTables writes into room_master_table, and Room checks the stored value on open to
    // detect a file whose schema differs from this code. Changing any table without changing
    // version and identity makes validation or the identity check fail on existing installs.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1, "94334d738df0f49d48ed0a6a228a5300", "06da676c440dbae746d155660557a427") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // Every column is NOT NULL, so inserts must supply all twenty-one values, and id is a TEXT
        // primary key, so a second row with the same id conflicts. Colors are stored as INTEGER
        // and sizes as REAL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `water_mark` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `image_url` TEXT NOT NULL, `sort` INTEGER NOT NULL, `category_id` TEXT NOT NULL, `scale` REAL NOT NULL, `width` REAL NOT NULL, `height` REAL NOT NULL, `alpha` REAL NOT NULL, `theme_color` INTEGER NOT NULL, `theme_alpha` REAL NOT NULL, `bg_color` INTEGER NOT NULL, `title_bg_color` INTEGER NOT NULL, `title_text_color` INTEGER NOT NULL, `title_sec_bg_color` INTEGER NOT NULL, `title_sec_text_color` INTEGER NOT NULL, `body_bg_color` INTEGER NOT NULL, `body_text_color` INTEGER NOT NULL, `layout_name` TEXT NOT NULL, `filter_tags` TEXT NOT NULL, `update_time` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `water_mark_category` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `sort` INTEGER NOT NULL, `industry_id` TEXT NOT NULL, `is_selected` INTEGER NOT NULL, `use_type` TEXT NOT NULL, PRIMARY KEY(`id`))")
        // With foreign keys on, deleting a water_mark row also deletes every water_mark_extends
        // row whose water_mark_id matches it. Because of ON UPDATE NO ACTION, changing a
        // water_mark id that still has children is rejected. Inserting an extends row whose
        // water_mark_id has no parent fails too.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `water_mark_extends` (`id` TEXT NOT NULL, `water_mark_id` TEXT NOT NULL, `tag` TEXT NOT NULL, `name` TEXT NOT NULL, `text` TEXT NOT NULL, `sort` INTEGER NOT NULL, `type` TEXT NOT NULL, `pattern` TEXT NOT NULL, `bg_color` INTEGER NOT NULL, `font_size` INTEGER NOT NULL, `font_color` INTEGER NOT NULL, `is_edit` INTEGER NOT NULL, `is_show` INTEGER NOT NULL, `is_visible` INTEGER NOT NULL, `options` TEXT NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`water_mark_id`) REFERENCES `water_mark`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Indexing the child key lets cascade deletes and lookups of a template's fields find rows
        // without scanning the whole table; onValidateSchema expects this exact index name.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_water_mark_extends_water_mark_id` ON `water_mark_extends` (`water_mark_id`)")
        // Second non-unique index, on type, for filtering extension rows by type; validation
        // expects it too.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_water_mark_extends_type` ON `water_mark_extends` (`type`)")
        // Unlike water_mark, this table and water_text use camelCase column names, so queries must
        // spell them exactly as written here.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `water_chartlet` (`uid` TEXT NOT NULL, `name` TEXT NOT NULL, `imageUrl` TEXT NOT NULL, `alpha` REAL NOT NULL, `categoryId` TEXT NOT NULL, `filterTags` TEXT NOT NULL, `type` TEXT NOT NULL, `modifyTime` INTEGER NOT NULL, PRIMARY KEY(`uid`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `water_text` (`uid` TEXT NOT NULL, `text` TEXT NOT NULL, `type` INTEGER NOT NULL, `imageUrl` TEXT NOT NULL, `saveUrl` TEXT NOT NULL, `fontSize` INTEGER NOT NULL, `fontColor` INTEGER NOT NULL, `bgColor` INTEGER NOT NULL, `rotation` INTEGER NOT NULL, `repeat` INTEGER NOT NULL, `italic` INTEGER NOT NULL, `bold` INTEGER NOT NULL, `margin` INTEGER NOT NULL, `category` TEXT NOT NULL, `filterTags` TEXT NOT NULL, `modifyTime` INTEGER NOT NULL, PRIMARY KEY(`uid`))")
        // Room's bookkeeping table; it is created after the entity tables so that the identity row
        // is written only once they exist.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // The fixed key 42 combined with INSERT OR REPLACE keeps exactly one identity row, so
        // calling this again overwrites the row and does not add a second one.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '94334d738df0f49d48ed0a6a228a5300')")
      }

      // The five entity tables are dropped, but room_master_table is kept. SQLite removes the two
      // indices together with water_mark_extends, so they need no separate statements.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `water_mark`")
        connection.execSQL("DROP TABLE IF EXISTS `water_mark_category`")
        connection.execSQL("DROP TABLE IF EXISTS `water_mark_extends`")
        connection.execSQL("DROP TABLE IF EXISTS `water_chartlet`")
        connection.execSQL("DROP TABLE IF EXISTS `water_text`")
      }

      // No seed rows are inserted when the file is first created; tables start empty.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        connection.execSQL("PRAGMA foreign_keys = ON")
        // Starts change tracking on this connection so that observers of the five tables listed in
        // createInvalidationTracker get notified after writes.
        internalInitInvalidationTracker(connection)
      }

      // Full-text sync triggers are removed before any migration runs so that they cannot block
      // table changes; this schema declares no full-text tables.
      public override fun onPreMigrate(connection: SQLiteConnection): Unit {
        dropFtsSyncTriggers(connection)
      }

      // Nothing to do after migrating; validation then runs against the resulting schema.
      public override fun onPostMigrate(connection: SQLiteConnection): Unit {
      }

      // Each table is checked in declaration order, and the first table that differs returns a
      // failed result with a message; a success result is returned only once all five match.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsWaterMark: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Column arguments are name, declared type, notNull, position in the primary key and
        // default value; 1 marks id as the first and only key column, while 0 on the other columns
        // means they are not part of the key.
        _columnsWaterMark.put("id", Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterMark.put("name", Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterMark.put("image_url", Column("image_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterMark.put("sort", Column("sort", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterMark.put("category_id", Column("category_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterMark.put("scale", Column("scale", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterMark.put("width", Column("width", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterMark.put("height", Column("height", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterMark.put("alpha", Column("alpha", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterMark.put("theme_color", Column("theme_color", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterMark.put("theme_alpha", Column("theme_alpha", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterMark.put("bg_color", Column("bg_color", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterMark.put("title_bg_color", Column("title_bg_color", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterMark.put("title_text_color", Column("title_text_color", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterMark.put("title_sec_bg_color", Column("title_sec_bg_color", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterMark.put("title_sec_text_color", Column("title_sec_text_color", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterMark.put("body_bg_color", Column("body_bg_color", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterMark.put("body_text_color", Column("body_text_color", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterMark.put("layout_name", Column("layout_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterMark.put("filter_tags", Column("filter_tags", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterMark.put("update_time", Column("update_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Empty sets state that water_mark must have no foreign keys and no indices; adding either
        // in SQLite without updating these makes validation fail.
        val _foreignKeysWaterMark: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesWaterMark: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoWaterMark: TableInfo = TableInfo("water_mark", _columnsWaterMark, _foreignKeysWaterMark, _indicesWaterMark)
        // Reads the table's actual columns, foreign keys and indices from SQLite on this
        // connection.
        val _existingWaterMark: TableInfo = read(connection, "water_mark")
        // Equality compares columns, foreign keys and indices as sets, so column order in the
        // CREATE statement does not matter, but a changed type, nullability or key position does.
        if (!_infoWaterMark.equals(_existingWaterMark)) {
          // The message names the table and its entity class, then shows the expected and found
          // descriptions, so a mismatch can be diagnosed from the error text alone.
          return RoomOpenDelegate.ValidationResult(false, """
              |water_mark(com.milelio.bdcamera.model.WaterMark).
              | Expected:
              |""".trimMargin() + _infoWaterMark + """
              |
              | Found:
              |""".trimMargin() + _existingWaterMark)
        }
        // Same check for water_mark_category: six NOT NULL columns, with is_selected stored as
        // INTEGER, and no foreign keys or indices expected.
        val _columnsWaterMarkCategory: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsWaterMarkCategory.put("id", Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterMarkCategory.put("name", Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterMarkCategory.put("sort", Column("sort", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterMarkCategory.put("industry_id", Column("industry_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterMarkCategory.put("is_selected", Column("is_selected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterMarkCategory.put("use_type", Column("use_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysWaterMarkCategory: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesWaterMarkCategory: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoWaterMarkCategory: TableInfo = TableInfo("water_mark_category", _columnsWaterMarkCategory, _foreignKeysWaterMarkCategory, _indicesWaterMarkCategory)
        val _existingWaterMarkCategory: TableInfo = read(connection, "water_mark_category")
        if (!_infoWaterMarkCategory.equals(_existingWaterMarkCategory)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |water_mark_category(com.milelio.bdcamera.model.WaterMarkCategory).
              | Expected:
              |""".trimMargin() + _infoWaterMarkCategory + """
              |
              | Found:
              |""".trimMargin() + _existingWaterMarkCategory)
        }
        // water_mark_extends is the only table whose validation also expects a foreign key and
        // indices, so it must match the DDL on all three counts.
        val _columnsWaterMarkExtends: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsWaterMarkExtends.put("id", Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterMarkExtends.put("water_mark_id", Column("water_mark_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterMarkExtends.put("tag", Column("tag", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterMarkExtends.put("name", Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterMarkExtends.put("text", Column("text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterMarkExtends.put("sort", Column("sort", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterMarkExtends.put("type", Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterMarkExtends.put("pattern", Column("pattern", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterMarkExtends.put("bg_color", Column("bg_color", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterMarkExtends.put("font_size", Column("font_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterMarkExtends.put("font_color", Column("font_color", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterMarkExtends.put("is_edit", Column("is_edit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterMarkExtends.put("is_show", Column("is_show", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterMarkExtends.put("is_visible", Column("is_visible", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterMarkExtends.put("options", Column("options", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysWaterMarkExtends: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // The argument order is referenced table, on-delete action, on-update action, child
        // columns, parent columns, so CASCADE here pairs with ON DELETE CASCADE in the DDL.
        _foreignKeysWaterMarkExtends.add(TableInfo.ForeignKey("water_mark", "CASCADE", "NO ACTION", listOf("water_mark_id"), listOf("id")))
        val _indicesWaterMarkExtends: MutableSet<TableInfo.Index> = mutableSetOf()
        // Index arguments are name, unique flag, columns and sort orders; false means non-unique,
        // so many extension rows may share one water_mark_id.
        _indicesWaterMarkExtends.add(TableInfo.Index("index_water_mark_extends_water_mark_id", false, listOf("water_mark_id"), listOf("ASC")))
        _indicesWaterMarkExtends.add(TableInfo.Index("index_water_mark_extends_type", false, listOf("type"), listOf("ASC")))
        val _infoWaterMarkExtends: TableInfo = TableInfo("water_mark_extends", _columnsWaterMarkExtends, _foreignKeysWaterMarkExtends, _indicesWaterMarkExtends)
        val _existingWaterMarkExtends: TableInfo = read(connection, "water_mark_extends")
        if (!_infoWaterMarkExtends.equals(_existingWaterMarkExtends)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |water_mark_extends(com.milelio.bdcamera.model.WaterMarkExtends).
              | Expected:
              |""".trimMargin() + _infoWaterMarkExtends + """
              |
              | Found:
              |""".trimMargin() + _existingWaterMarkExtends)
        }
        // water_chartlet check: eight columns keyed by uid, with alpha as REAL, and no foreign
        // keys or indices expected.
        val _columnsWaterChartlet: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsWaterChartlet.put("uid", Column("uid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterChartlet.put("name", Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterChartlet.put("imageUrl", Column("imageUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterChartlet.put("alpha", Column("alpha", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterChartlet.put("categoryId", Column("categoryId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterChartlet.put("filterTags", Column("filterTags", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterChartlet.put("type", Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterChartlet.put("modifyTime", Column("modifyTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysWaterChartlet: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesWaterChartlet: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoWaterChartlet: TableInfo = TableInfo("water_chartlet", _columnsWaterChartlet, _foreignKeysWaterChartlet, _indicesWaterChartlet)
        val _existingWaterChartlet: TableInfo = read(connection, "water_chartlet")
        if (!_infoWaterChartlet.equals(_existingWaterChartlet)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |water_chartlet(com.milelio.bdcamera.model.WaterChartlet).
              | Expected:
              |""".trimMargin() + _infoWaterChartlet + """
              |
              | Found:
              |""".trimMargin() + _existingWaterChartlet)
        }
        // water_text check: italic, bold, repeat and rotation are INTEGER columns, and the table
        // is keyed by uid with no foreign keys or indices.
        val _columnsWaterText: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsWaterText.put("uid", Column("uid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterText.put("text", Column("text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterText.put("type", Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterText.put("imageUrl", Column("imageUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterText.put("saveUrl", Column("saveUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterText.put("fontSize", Column("fontSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterText.put("fontColor", Column("fontColor", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterText.put("bgColor", Column("bgColor", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterText.put("rotation", Column("rotation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterText.put("repeat", Column("repeat", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterText.put("italic", Column("italic", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterText.put("bold", Column("bold", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterText.put("margin", Column("margin", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterText.put("category", Column("category", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterText.put("filterTags", Column("filterTags", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterText.put("modifyTime", Column("modifyTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysWaterText: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesWaterText: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoWaterText: TableInfo = TableInfo("water_text", _columnsWaterText, _foreignKeysWaterText, _indicesWaterText)
        val _existingWaterText: TableInfo = read(connection, "water_text")
        if (!_infoWaterText.equals(_existingWaterText)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |water_text(com.milelio.bdcamera.model.WaterText).
              | Expected:
              |""".trimMargin() + _infoWaterText + """
              |
              | Found:
              |""".trimMargin() + _existingWaterText)
        }
        // Reached only after all five tables matched, so the open can go ahead.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    // Both maps stay empty because the schema has no full-text shadow tables and no views.
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // Only these five tables are observed; a table added to the schema but left out here would not
    // notify observers when it changes.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "water_mark", "water_mark_category", "water_mark_extends", "water_chartlet", "water_text")
  }

  public override fun clearAllTables(): Unit {
    // Deletes all rows from the five tables. The true flag tells the base class that the schema
    // has foreign keys, which water_mark_extends does.
    super.performClear(true, "water_mark", "water_mark_category", "water_mark_extends", "water_chartlet", "water_text")
  }

  /**
   * Maps each DAO interface to the converter classes its implementation needs, so Room can check
   * that they were supplied when building the database.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(WaterMarkDao::class, WaterMarkDao_AppDatabaseRemote_Impl.getRequiredConverters())
    _typeConvertersMap.put(WaterMarkCategoryDao::class, WaterMarkCategoryDao_AppDatabaseRemote_Impl.getRequiredConverters())
    _typeConvertersMap.put(WaterMarkExtendsDao::class, WaterMarkExtendsDao_AppDatabaseRemote_Impl.getRequiredConverters())
    _typeConvertersMap.put(WaterMarkWithExtendsDao::class, WaterMarkWithExtendsDao_AppDatabaseRemote_Impl.getRequiredConverters())
    _typeConvertersMap.put(WaterChartletDao::class, WaterChartletDao_AppDatabaseRemote_Impl.getRequiredConverters())
    _typeConvertersMap.put(WaterTextDao::class, WaterTextDao_AppDatabaseRemote_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migration specs are required at schema version 1.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns an empty list, so any future version change must be handled by migrations supplied
   * elsewhere or the open fails.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Each accessor returns the same lazily built instance on every call, so callers may call these
   * freely without creating new DAOs.
   */
  public override fun waterMarkDao(): WaterMarkDao = _waterMarkDao.value

  public override fun waterMarkCategoryDao(): WaterMarkCategoryDao = _waterMarkCategoryDao.value

  public override fun waterMarkExtendsDao(): WaterMarkExtendsDao = _waterMarkExtendsDao.value

  public override fun waterMarkWithExtendsDao(): WaterMarkWithExtendsDao =
      _waterMarkWithExtendsDao.value

  public override fun waterChartletDao(): WaterChartletDao = _waterChartletDao.value

  public override fun waterTextDao(): WaterTextDao = _waterTextDao.value
}
