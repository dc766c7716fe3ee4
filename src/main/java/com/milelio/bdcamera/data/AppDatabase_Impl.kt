/*
 * Implements the app's Room database: it defines twelve SQLite tables, creates, drops and checks
 * them, and hands out fourteen DAO objects that are built only when first asked for. When a file
 * is opened, the delegate from createOpenDelegate either runs createAllTables on a new database or
 * compares the tables already there in onValidateSchema. onOpen then turns on foreign key
 * enforcement and starts the invalidation tracker. createAllTables, dropAllTables,
 * onValidateSchema, createInvalidationTracker and clearAllTables each list the same twelve table
 * names, so adding, renaming or removing a table means changing all five. Each DAO is given this
 * database instance and is cached in its own synchronized lazy field.
 */
package com.milelio.bdcamera.data

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

import com.milelio.bdcamera.data.dao.DataFormDao
import com.milelio.bdcamera.data.dao.DataFormDao_Impl
import com.milelio.bdcamera.data.dao.DataPointDao
import com.milelio.bdcamera.data.dao.DataPointDao_Impl
import com.milelio.bdcamera.data.dao.DataSiteDao
import com.milelio.bdcamera.data.dao.DataSiteDao_Impl
import com.milelio.bdcamera.data.dao.DataWaterDao
import com.milelio.bdcamera.data.dao.DataWaterDao_Impl
import com.milelio.bdcamera.data.dao.ProjectDao
import com.milelio.bdcamera.data.dao.ProjectDao_Impl
import com.milelio.bdcamera.data.dao.ProjectFormDao
import com.milelio.bdcamera.data.dao.ProjectFormDao_Impl
import com.milelio.bdcamera.data.dao.ProjectWithFormDao
import com.milelio.bdcamera.data.dao.ProjectWithFormDao_Impl
import com.milelio.bdcamera.data.dao.UserUsedDao
import com.milelio.bdcamera.data.dao.UserUsedDao_Impl
import com.milelio.bdcamera.data.dao.WaterChartletDao
import com.milelio.bdcamera.data.dao.WaterChartletDao_AppDatabase_Impl
import com.milelio.bdcamera.data.dao.WaterMarkCategoryDao
import com.milelio.bdcamera.data.dao.WaterMarkCategoryDao_AppDatabase_Impl
import com.milelio.bdcamera.data.dao.WaterMarkDao
import com.milelio.bdcamera.data.dao.WaterMarkDao_AppDatabase_Impl
import com.milelio.bdcamera.data.dao.WaterMarkExtendsDao
import com.milelio.bdcamera.data.dao.WaterMarkExtendsDao_AppDatabase_Impl
import com.milelio.bdcamera.data.dao.WaterMarkWithExtendsDao
import com.milelio.bdcamera.data.dao.WaterMarkWithExtendsDao_AppDatabase_Impl
import com.milelio.bdcamera.data.dao.WaterTextDao
import com.milelio.bdcamera.data.dao.WaterTextDao_AppDatabase_Impl

import kotlin.reflect.KClass

/**
 * Silences unchecked-cast and deprecation warnings for the whole class at compile time; it has no
 * effect at run time.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
internal class AppDatabase_Impl : AppDatabase() {
  /**
   * SYNCHRONIZED lazy means the first call to waterMarkDao() builds the instance under a lock, and
   * every later call from any thread gets that same object. A DAO that is never asked for is never
   * built. Passing this lets the DAO run its statements through this database.
   */
  private val _waterMarkDao: Lazy<WaterMarkDao> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
      WaterMarkDao_AppDatabase_Impl(this)
  }

  /**
   * Same build-once rule as _waterMarkDao. It backs waterMarkCategoryDao(), and the instance lives
   * as long as this database object.
   */
  private val _waterMarkCategoryDao: Lazy<WaterMarkCategoryDao> =
      lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
      WaterMarkCategoryDao_AppDatabase_Impl(this)
  }

  /**
   * Backs waterMarkExtendsDao(). One shared instance is created on first use and reused.
   */
  private val _waterMarkExtendsDao: Lazy<WaterMarkExtendsDao> =
      lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
      WaterMarkExtendsDao_AppDatabase_Impl(this)
  }

  /**
   * Backs waterMarkWithExtendsDao(). Like the others, it is not built until its accessor is first
   * called.
   */
  private val _waterMarkWithExtendsDao: Lazy<WaterMarkWithExtendsDao> =
      lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
      WaterMarkWithExtendsDao_AppDatabase_Impl(this)
  }

  /**
   * Built from UserUsedDao_Impl rather than a class with the AppDatabase_Impl suffix. It still
   * takes this database in the same way and follows the same lazy, build-once rule.
   */
  private val _userUsedDao: Lazy<UserUsedDao> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
      UserUsedDao_Impl(this)
  }

  /**
   * Backs waterChartletDao(). The lock applies only while the first instance is being created.
   */
  private val _waterChartletDao: Lazy<WaterChartletDao> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
      WaterChartletDao_AppDatabase_Impl(this)
  }

  /**
   * Backs waterTextDao(), the DAO for the water_text table set up in createAllTables.
   */
  private val _waterTextDao: Lazy<WaterTextDao> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
      WaterTextDao_AppDatabase_Impl(this)
  }

  /**
   * Backs projectDao(). All project DAO holders follow the same once-only construction.
   */
  private val _projectDao: Lazy<ProjectDao> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
      ProjectDao_Impl(this)
  }

  /**
   * Backs projectFormDao() for the ProjectForm table, whose rows depend on project rows through a
   * foreign key.
   */
  private val _projectFormDao: Lazy<ProjectFormDao> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
      ProjectFormDao_Impl(this)
  }

  /**
   * Backs projectWithFormDao(). Like every holder here, it shares this single database instance
   * with the other DAOs.
   */
  private val _projectWithFormDao: Lazy<ProjectWithFormDao> =
      lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
      ProjectWithFormDao_Impl(this)
  }

  /**
   * Backs dataSiteDao(). data_site is the parent table that data_point, data_form and data_water
   * refer to.
   */
  private val _dataSiteDao: Lazy<DataSiteDao> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
      DataSiteDao_Impl(this)
  }

  /**
   * Backs dataPointDao(), whose rows are removed by cascade when their data_site row is deleted.
   */
  private val _dataPointDao: Lazy<DataPointDao> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
      DataPointDao_Impl(this)
  }

  /**
   * Backs dataFormDao(), which is subject to the same cascade from data_site as data_point.
   */
  private val _dataFormDao: Lazy<DataFormDao> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
      DataFormDao_Impl(this)
  }

  /**
   * Backs dataWaterDao(), the last of the fourteen holders and the last table to depend on
   * data_site.
   */
  private val _dataWaterDao: Lazy<DataWaterDao> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
      DataWaterDao_Impl(this)
  }

  /**
   * Builds the object used when the file is opened. It carries schema version 1 and the identity
   * string that createAllTables records. Its callbacks create, drop, open, migrate-prepare and
   * validate the schema, all working on the SQLiteConnection passed in.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // Version is 1, and this class defines no migrations or auto-migrations. The first string must
    // stay identical to the value inserted into room_master_table at the end of createAllTables,
    // because Room compares the stored value with this one when the file is opened.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1,
        "bba73aec269ed11a71a45d54c6e9ada0", "e9ac53f228c2fbc4f93475d0d6f15bb6") {
      // Runs on a brand-new database. Each parent table (water_mark, project, data_site) is
      // created before the tables whose foreign keys name it. Because of IF NOT EXISTS, running it
      // again leaves existing tables and their rows untouched.
      public override fun createAllTables(connection: SQLiteConnection) {
        // All twenty-one columns are NOT NULL and none has a DEFAULT, so every insert must supply
        // every value. id is a TEXT primary key, so SQLite never generates it; the inserter must
        // provide a distinct id.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `water_mark` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `image_url` TEXT NOT NULL, `sort` INTEGER NOT NULL, `category_id` TEXT NOT NULL, `scale` REAL NOT NULL, `width` REAL NOT NULL, `height` REAL NOT NULL, `alpha` REAL NOT NULL, `theme_color` INTEGER NOT NULL, `theme_alpha` REAL NOT NULL, `bg_color` INTEGER NOT NULL, `title_bg_color` INTEGER NOT NULL, `title_text_color` INTEGER NOT NULL, `title_sec_bg_color` INTEGER NOT NULL, `title_sec_text_color` INTEGER NOT NULL, `body_bg_color` INTEGER NOT NULL, `body_text_color` INTEGER NOT NULL, `layout_name` TEXT NOT NULL, `filter_tags` TEXT NOT NULL, `update_time` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // No foreign key links water_mark.category_id to this table. The database therefore does
        // not reject a watermark whose category id has no row here, and deleting a category leaves
        // its watermarks in place.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `water_mark_category` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `sort` INTEGER NOT NULL, `industry_id` TEXT NOT NULL, `is_selected` INTEGER NOT NULL, `use_type` TEXT NOT NULL, PRIMARY KEY(`id`))")
        // Deleting a water_mark row deletes every row here whose water_mark_id equals its id. For
        // example, removing mark "m1" removes all extends rows with water_mark_id "m1". Under ON
        // UPDATE NO ACTION, changing the id of a water_mark that still has children is rejected.
        // Both rules hold only while foreign_keys is ON, which onOpen sets.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `water_mark_extends` (`id` TEXT NOT NULL, `water_mark_id` TEXT NOT NULL, `tag` TEXT NOT NULL, `name` TEXT NOT NULL, `text` TEXT NOT NULL, `sort` INTEGER NOT NULL, `type` TEXT NOT NULL, `pattern` TEXT NOT NULL, `bg_color` INTEGER NOT NULL, `font_size` INTEGER NOT NULL, `font_color` INTEGER NOT NULL, `is_edit` INTEGER NOT NULL, `is_show` INTEGER NOT NULL, `is_visible` INTEGER NOT NULL, `options` TEXT NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`water_mark_id`) REFERENCES `water_mark`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Indexing the foreign key column lets the cascade delete, and lookups by water_mark_id,
        // find child rows without scanning the whole table. The validator expects this exact index
        // name.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_water_mark_extends_water_mark_id` ON `water_mark_extends` (`water_mark_id`)")
        // Non-unique index, so any number of extends rows may share one type value.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_water_mark_extends_type` ON `water_mark_extends` (`type`)")
        // This table and the ones after it use camelCase column names, while the three water_mark
        // tables use snake_case. Hand-written queries must use each table's own spelling, because
        // the validator compares names exactly.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `user_used` (`uid` TEXT NOT NULL, `usetype` TEXT NOT NULL, `waterId` TEXT NOT NULL, `anchor` TEXT NOT NULL, `offsetX` INTEGER NOT NULL, `offsetY` INTEGER NOT NULL, `width` REAL NOT NULL, `height` REAL NOT NULL, `rotation` INTEGER NOT NULL, PRIMARY KEY(`uid`))")
        // Non-unique index: many user_used rows can carry the same usetype, and reads that filter
        // on it avoid a full scan.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_user_used_usetype` ON `user_used` (`usetype`)")
        // Standalone table with no foreign keys or indexes; rows are found by the uid primary key
        // or by scanning.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `water_chartlet` (`uid` TEXT NOT NULL, `name` TEXT NOT NULL, `imageUrl` TEXT NOT NULL, `alpha` REAL NOT NULL, `categoryId` TEXT NOT NULL, `filterTags` TEXT NOT NULL, `type` TEXT NOT NULL, `modifyTime` INTEGER NOT NULL, PRIMARY KEY(`uid`))")
        // Also standalone. Here type is INTEGER, while the type column in other tables is TEXT.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `water_text` (`uid` TEXT NOT NULL, `text` TEXT NOT NULL, `type` INTEGER NOT NULL, `imageUrl` TEXT NOT NULL, `saveUrl` TEXT NOT NULL, `fontSize` INTEGER NOT NULL, `fontColor` INTEGER NOT NULL, `bgColor` INTEGER NOT NULL, `rotation` INTEGER NOT NULL, `repeat` INTEGER NOT NULL, `italic` INTEGER NOT NULL, `bold` INTEGER NOT NULL, `margin` INTEGER NOT NULL, `category` TEXT NOT NULL, `filterTags` TEXT NOT NULL, `modifyTime` INTEGER NOT NULL, PRIMARY KEY(`uid`))")
        // The four count columns are plain stored values. No trigger in this schema updates them
        // when data_site or data_point rows change, so they hold whatever the code last wrote.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `project` (`uid` TEXT NOT NULL, `name` TEXT NOT NULL, `memo` TEXT NOT NULL, `path` TEXT NOT NULL, `thumbnail` TEXT NOT NULL, `pointCount` INTEGER NOT NULL, `lineCount` INTEGER NOT NULL, `polygonCount` INTEGER NOT NULL, `imageCount` INTEGER NOT NULL, `modifyTime` INTEGER NOT NULL, PRIMARY KEY(`uid`))")
        // The only table with a PascalCase name. That exact case must be used in the index name,
        // the validator, the tracker list and the clear list. Deleting a project cascades to its
        // ProjectForm rows.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ProjectForm` (`uid` TEXT NOT NULL, `projectUid` TEXT NOT NULL, `name` TEXT NOT NULL, `text` TEXT NOT NULL, `sort` INTEGER NOT NULL, `type` TEXT NOT NULL, `pattern` TEXT NOT NULL, `options` TEXT NOT NULL, PRIMARY KEY(`uid`), FOREIGN KEY(`projectUid`) REFERENCES `project`(`uid`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_ProjectForm_projectUid` ON `ProjectForm` (`projectUid`)")
        // Has a projectUid column and index but no foreign key. Deleting a project therefore does
        // not remove its data_site rows, and the database accepts a projectUid that matches no
        // project.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `data_site` (`uid` TEXT NOT NULL, `projectUid` TEXT NOT NULL, `name` TEXT NOT NULL, `memo` TEXT NOT NULL, `type` TEXT NOT NULL, `polygonType` TEXT NOT NULL, `iconName` TEXT NOT NULL, `styleColor` INTEGER NOT NULL, `fillColor` INTEGER NOT NULL, `lineWidthDp` REAL NOT NULL, `imageUrl` TEXT NOT NULL, `lineLengthMi` REAL NOT NULL, `polygonArea` REAL NOT NULL, `pointCount` INTEGER NOT NULL, `intervalSeconds` INTEGER NOT NULL, `durationSeconds` INTEGER NOT NULL, `isFavorite` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `isRunning` INTEGER NOT NULL, PRIMARY KEY(`uid`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_data_site_projectUid` ON `data_site` (`projectUid`)")
        // Non-unique index on imageUrl, so lookups by image path avoid scanning all sites.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_data_site_imageUrl` ON `data_site` (`imageUrl`)")
        // Deleting data_site "s1" removes every data_point, data_form and data_water row whose
        // dataSiteUid is "s1", provided foreign_keys is ON. Inserting a point whose dataSiteUid
        // matches no site is rejected under the same condition.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `data_point` (`uid` TEXT NOT NULL, `dataSiteUid` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `altitude` REAL NOT NULL, `accuracy` REAL NOT NULL, `speed` REAL NOT NULL, `bearing` REAL NOT NULL, `time` INTEGER NOT NULL, `provider` TEXT NOT NULL, `satelliteCount` INTEGER NOT NULL, `images` TEXT NOT NULL, `address` TEXT NOT NULL, `addressDescribe` TEXT NOT NULL, `radius` REAL NOT NULL, `createTime` INTEGER NOT NULL, PRIMARY KEY(`uid`), FOREIGN KEY(`dataSiteUid`) REFERENCES `data_site`(`uid`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_data_point_dataSiteUid` ON `data_point` (`dataSiteUid`)")
        // Same column layout as ProjectForm, but the parent is data_site instead of project, and
        // it cascades the same way.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `data_form` (`uid` TEXT NOT NULL, `dataSiteUid` TEXT NOT NULL, `name` TEXT NOT NULL, `text` TEXT NOT NULL, `sort` INTEGER NOT NULL, `type` TEXT NOT NULL, `pattern` TEXT NOT NULL, `options` TEXT NOT NULL, PRIMARY KEY(`uid`), FOREIGN KEY(`dataSiteUid`) REFERENCES `data_site`(`uid`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_data_form_dataSiteUid` ON `data_form` (`dataSiteUid`)")
        // Same columns as water_mark_extends, written in camelCase, with a cascade to data_site
        // instead of water_mark.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `data_water` (`uid` TEXT NOT NULL, `dataSiteUid` TEXT NOT NULL, `tag` TEXT NOT NULL, `name` TEXT NOT NULL, `text` TEXT NOT NULL, `sort` INTEGER NOT NULL, `type` TEXT NOT NULL, `pattern` TEXT NOT NULL, `bgColor` INTEGER NOT NULL, `fontSize` INTEGER NOT NULL, `fontColor` INTEGER NOT NULL, `isEdit` INTEGER NOT NULL, `isShow` INTEGER NOT NULL, `isVisible` INTEGER NOT NULL, `options` TEXT NOT NULL, PRIMARY KEY(`uid`), FOREIGN KEY(`dataSiteUid`) REFERENCES `data_site`(`uid`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_data_water_dataSiteUid` ON `data_water` (`dataSiteUid`)")
        // Room's own bookkeeping table. It sits outside the twelve app tables, so dropAllTables
        // and clearAllTables leave it alone.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE keeps exactly one row with id 42 even if this runs twice. The stored
        // string must match the first string given to RoomOpenDelegate above, or the identity
        // check on open will not pass.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bba73aec269ed11a71a45d54c6e9ada0')")
      }

      // Drops the twelve app tables but not room_master_table. IF EXISTS lets it run against a
      // partly built file. Dropping a table also drops its indexes, so no separate DROP INDEX is
      // needed.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `water_mark`")
        connection.execSQL("DROP TABLE IF EXISTS `water_mark_category`")
        connection.execSQL("DROP TABLE IF EXISTS `water_mark_extends`")
        connection.execSQL("DROP TABLE IF EXISTS `user_used`")
        connection.execSQL("DROP TABLE IF EXISTS `water_chartlet`")
        connection.execSQL("DROP TABLE IF EXISTS `water_text`")
        connection.execSQL("DROP TABLE IF EXISTS `project`")
        connection.execSQL("DROP TABLE IF EXISTS `ProjectForm`")
        connection.execSQL("DROP TABLE IF EXISTS `data_site`")
        connection.execSQL("DROP TABLE IF EXISTS `data_point`")
        connection.execSQL("DROP TABLE IF EXISTS `data_form`")
        connection.execSQL("DROP TABLE IF EXISTS `data_water`")
      }

      // Nothing runs after createAllTables on a fresh file; all table setup lives in that method.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Runs when a connection is opened, after creation or validation has happened.
      public override fun onOpen(connection: SQLiteConnection) {
        connection.execSQL("PRAGMA foreign_keys = ON")
        // Passes the open connection to the base class so the tracker built in
        // createInvalidationTracker can start watching the listed tables on it.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        // Removes full-text sync triggers before a migration changes tables. This schema declares
        // no FTS tables, which is also why the shadow-table map in createInvalidationTracker is
        // empty.
        dropFtsSyncTriggers(connection)
      }

      // No extra step runs after a migration.
      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Checks the twelve tables one at a time, in a fixed order, against the live file and
      // returns on the first difference; it reports success only if all of them match. Each
      // expected description must agree with its CREATE statement in createAllTables, so changing
      // a column's type, nullability, key, foreign key or index in only one place makes validation
      // fail even on a file this class created.
      public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        // Keyed by column name. Each Column holds the name, SQL type affinity, NOT NULL flag,
        // primary-key position, default value and where the definition came from.
        val _columnsWaterMark: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Position 1 marks id as the first and only primary-key column, and every other column
        // uses 0, meaning not in the key. The null default matches the CREATE statement having no
        // DEFAULT clause.
        _columnsWaterMark.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterMark.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterMark.put("image_url", TableInfo.Column("image_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterMark.put("sort", TableInfo.Column("sort", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterMark.put("category_id", TableInfo.Column("category_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterMark.put("scale", TableInfo.Column("scale", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterMark.put("width", TableInfo.Column("width", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterMark.put("height", TableInfo.Column("height", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterMark.put("alpha", TableInfo.Column("alpha", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterMark.put("theme_color", TableInfo.Column("theme_color", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterMark.put("theme_alpha", TableInfo.Column("theme_alpha", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterMark.put("bg_color", TableInfo.Column("bg_color", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterMark.put("title_bg_color", TableInfo.Column("title_bg_color", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterMark.put("title_text_color", TableInfo.Column("title_text_color", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterMark.put("title_sec_bg_color", TableInfo.Column("title_sec_bg_color", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterMark.put("title_sec_text_color", TableInfo.Column("title_sec_text_color", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterMark.put("body_bg_color", TableInfo.Column("body_bg_color", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterMark.put("body_text_color", TableInfo.Column("body_text_color", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterMark.put("layout_name", TableInfo.Column("layout_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterMark.put("filter_tags", TableInfo.Column("filter_tags", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterMark.put("update_time", TableInfo.Column("update_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // water_mark declares no foreign keys and no indexes, so both expected sets stay empty.
        val _foreignKeysWaterMark: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesWaterMark: MutableSet<TableInfo.Index> = mutableSetOf()
        // Combines the table name, columns, foreign keys and indexes into the single description
        // that equals compares.
        val _infoWaterMark: TableInfo = TableInfo("water_mark", _columnsWaterMark,
            _foreignKeysWaterMark, _indicesWaterMark)
        // read queries the table's columns, foreign keys and indexes from the open connection, so
        // the comparison reflects the file as it really is.
        val _existingWaterMark: TableInfo = read(connection, "water_mark")
        // For example, a file whose water_mark lacks update_time, or stores it as TEXT, fails
        // here. The result names WaterMark, and none of the later eleven tables is checked.
        if (!_infoWaterMark.equals(_existingWaterMark)) {
          // The message joins the table and model names, the expected description and the found
          // description. trimMargin strips each leading '|' margin so the text reads as separate
          // Expected and Found sections.
          return ValidationResult(false, """
              |water_mark(com.milelio.bdcamera.model.WaterMark).
              | Expected:
              |""".trimMargin() + _infoWaterMark + """
              |
              | Found:
              |""".trimMargin() + _existingWaterMark)
        }
        // Six columns: the TEXT id is the primary key and there are no foreign keys or indexes,
        // matching the second CREATE statement.
        val _columnsWaterMarkCategory: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsWaterMarkCategory.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterMarkCategory.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterMarkCategory.put("sort", TableInfo.Column("sort", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterMarkCategory.put("industry_id", TableInfo.Column("industry_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterMarkCategory.put("is_selected", TableInfo.Column("is_selected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterMarkCategory.put("use_type", TableInfo.Column("use_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysWaterMarkCategory: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesWaterMarkCategory: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoWaterMarkCategory: TableInfo = TableInfo("water_mark_category",
            _columnsWaterMarkCategory, _foreignKeysWaterMarkCategory, _indicesWaterMarkCategory)
        val _existingWaterMarkCategory: TableInfo = read(connection, "water_mark_category")
        if (!_infoWaterMarkCategory.equals(_existingWaterMarkCategory)) {
          return ValidationResult(false, """
              |water_mark_category(com.milelio.bdcamera.model.WaterMarkCategory).
              | Expected:
              |""".trimMargin() + _infoWaterMarkCategory + """
              |
              | Found:
              |""".trimMargin() + _existingWaterMarkCategory)
        }
        // Fifteen columns. This block, unlike the two before it, fills both the foreign key and
        // the index sets.
        val _columnsWaterMarkExtends: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsWaterMarkExtends.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterMarkExtends.put("water_mark_id", TableInfo.Column("water_mark_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterMarkExtends.put("tag", TableInfo.Column("tag", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterMarkExtends.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterMarkExtends.put("text", TableInfo.Column("text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterMarkExtends.put("sort", TableInfo.Column("sort", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterMarkExtends.put("type", TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterMarkExtends.put("pattern", TableInfo.Column("pattern", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterMarkExtends.put("bg_color", TableInfo.Column("bg_color", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterMarkExtends.put("font_size", TableInfo.Column("font_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterMarkExtends.put("font_color", TableInfo.Column("font_color", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterMarkExtends.put("is_edit", TableInfo.Column("is_edit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterMarkExtends.put("is_show", TableInfo.Column("is_show", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterMarkExtends.put("is_visible", TableInfo.Column("is_visible", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterMarkExtends.put("options", TableInfo.Column("options", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysWaterMarkExtends: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // Arguments are the referenced table, on-delete action, on-update action, local columns
        // and referenced columns. They mirror ON DELETE CASCADE and ON UPDATE NO ACTION in the
        // CREATE statement; swapping the two action strings would fail validation.
        _foreignKeysWaterMarkExtends.add(TableInfo.ForeignKey("water_mark", "CASCADE", "NO ACTION",
            listOf("water_mark_id"), listOf("id")))
        val _indicesWaterMarkExtends: MutableSet<TableInfo.Index> = mutableSetOf()
        // false means non-unique, and ASC is the order a plain CREATE INDEX produces, so this
        // matches index_water_mark_extends_water_mark_id as created.
        _indicesWaterMarkExtends.add(TableInfo.Index("index_water_mark_extends_water_mark_id", false,
            listOf("water_mark_id"), listOf("ASC")))
        // The second expected index. Both must be present in the file for the index sets to
        // compare equal.
        _indicesWaterMarkExtends.add(TableInfo.Index("index_water_mark_extends_type", false,
            listOf("type"), listOf("ASC")))
        val _infoWaterMarkExtends: TableInfo = TableInfo("water_mark_extends", _columnsWaterMarkExtends,
            _foreignKeysWaterMarkExtends, _indicesWaterMarkExtends)
        val _existingWaterMarkExtends: TableInfo = read(connection, "water_mark_extends")
        if (!_infoWaterMarkExtends.equals(_existingWaterMarkExtends)) {
          return ValidationResult(false, """
              |water_mark_extends(com.milelio.bdcamera.model.WaterMarkExtends).
              | Expected:
              |""".trimMargin() + _infoWaterMarkExtends + """
              |
              | Found:
              |""".trimMargin() + _existingWaterMarkExtends)
        }
        // Nine columns with uid as the TEXT primary key. There is no foreign key, so waterId is
        // not checked against any table.
        val _columnsUserUsed: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsUserUsed.put("uid", TableInfo.Column("uid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserUsed.put("usetype", TableInfo.Column("usetype", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserUsed.put("waterId", TableInfo.Column("waterId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserUsed.put("anchor", TableInfo.Column("anchor", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserUsed.put("offsetX", TableInfo.Column("offsetX", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserUsed.put("offsetY", TableInfo.Column("offsetY", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserUsed.put("width", TableInfo.Column("width", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserUsed.put("height", TableInfo.Column("height", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserUsed.put("rotation", TableInfo.Column("rotation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysUserUsed: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesUserUsed: MutableSet<TableInfo.Index> = mutableSetOf()
        // Expected non-unique ASC index on usetype, matching the CREATE INDEX right after the
        // user_used table.
        _indicesUserUsed.add(TableInfo.Index("index_user_used_usetype", false, listOf("usetype"),
            listOf("ASC")))
        val _infoUserUsed: TableInfo = TableInfo("user_used", _columnsUserUsed, _foreignKeysUserUsed,
            _indicesUserUsed)
        val _existingUserUsed: TableInfo = read(connection, "user_used")
        if (!_infoUserUsed.equals(_existingUserUsed)) {
          return ValidationResult(false, """
              |user_used(com.milelio.bdcamera.model.UserUsed).
              | Expected:
              |""".trimMargin() + _infoUserUsed + """
              |
              | Found:
              |""".trimMargin() + _existingUserUsed)
        }
        // Eight columns, no foreign keys or indexes. modifyTime is INTEGER like the other time
        // columns.
        val _columnsWaterChartlet: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsWaterChartlet.put("uid", TableInfo.Column("uid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterChartlet.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterChartlet.put("imageUrl", TableInfo.Column("imageUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterChartlet.put("alpha", TableInfo.Column("alpha", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterChartlet.put("categoryId", TableInfo.Column("categoryId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterChartlet.put("filterTags", TableInfo.Column("filterTags", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterChartlet.put("type", TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterChartlet.put("modifyTime", TableInfo.Column("modifyTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysWaterChartlet: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesWaterChartlet: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoWaterChartlet: TableInfo = TableInfo("water_chartlet", _columnsWaterChartlet,
            _foreignKeysWaterChartlet, _indicesWaterChartlet)
        val _existingWaterChartlet: TableInfo = read(connection, "water_chartlet")
        if (!_infoWaterChartlet.equals(_existingWaterChartlet)) {
          return ValidationResult(false, """
              |water_chartlet(com.milelio.bdcamera.model.WaterChartlet).
              | Expected:
              |""".trimMargin() + _infoWaterChartlet + """
              |
              | Found:
              |""".trimMargin() + _existingWaterChartlet)
        }
        // Sixteen columns, all NOT NULL, with no foreign keys or indexes.
        val _columnsWaterText: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsWaterText.put("uid", TableInfo.Column("uid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterText.put("text", TableInfo.Column("text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // INTEGER here, while the type columns of the other tables are TEXT. The validator
        // compares affinity, so changing this field's kind means changing both the CREATE
        // statement and this line.
        _columnsWaterText.put("type", TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterText.put("imageUrl", TableInfo.Column("imageUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterText.put("saveUrl", TableInfo.Column("saveUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterText.put("fontSize", TableInfo.Column("fontSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterText.put("fontColor", TableInfo.Column("fontColor", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterText.put("bgColor", TableInfo.Column("bgColor", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterText.put("rotation", TableInfo.Column("rotation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterText.put("repeat", TableInfo.Column("repeat", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterText.put("italic", TableInfo.Column("italic", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterText.put("bold", TableInfo.Column("bold", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterText.put("margin", TableInfo.Column("margin", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterText.put("category", TableInfo.Column("category", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterText.put("filterTags", TableInfo.Column("filterTags", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterText.put("modifyTime", TableInfo.Column("modifyTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysWaterText: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesWaterText: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoWaterText: TableInfo = TableInfo("water_text", _columnsWaterText,
            _foreignKeysWaterText, _indicesWaterText)
        val _existingWaterText: TableInfo = read(connection, "water_text")
        if (!_infoWaterText.equals(_existingWaterText)) {
          return ValidationResult(false, """
              |water_text(com.milelio.bdcamera.model.WaterText).
              | Expected:
              |""".trimMargin() + _infoWaterText + """
              |
              | Found:
              |""".trimMargin() + _existingWaterText)
        }
        // Ten columns, including the four stored counts. No keys point out of this table;
        // ProjectForm points in.
        val _columnsProject: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsProject.put("uid", TableInfo.Column("uid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProject.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProject.put("memo", TableInfo.Column("memo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProject.put("path", TableInfo.Column("path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProject.put("thumbnail", TableInfo.Column("thumbnail", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProject.put("pointCount", TableInfo.Column("pointCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProject.put("lineCount", TableInfo.Column("lineCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProject.put("polygonCount", TableInfo.Column("polygonCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProject.put("imageCount", TableInfo.Column("imageCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProject.put("modifyTime", TableInfo.Column("modifyTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysProject: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesProject: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoProject: TableInfo = TableInfo("project", _columnsProject, _foreignKeysProject,
            _indicesProject)
        val _existingProject: TableInfo = read(connection, "project")
        if (!_infoProject.equals(_existingProject)) {
          return ValidationResult(false, """
              |project(com.milelio.bdcamera.model.Project).
              | Expected:
              |""".trimMargin() + _infoProject + """
              |
              | Found:
              |""".trimMargin() + _existingProject)
        }
        // The expected table name is "ProjectForm" in the same case as the CREATE statement, which
        // is needed for read and the comparison to line up.
        val _columnsProjectForm: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsProjectForm.put("uid", TableInfo.Column("uid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProjectForm.put("projectUid", TableInfo.Column("projectUid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProjectForm.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProjectForm.put("text", TableInfo.Column("text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProjectForm.put("sort", TableInfo.Column("sort", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProjectForm.put("type", TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProjectForm.put("pattern", TableInfo.Column("pattern", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProjectForm.put("options", TableInfo.Column("options", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysProjectForm: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // Mirrors the cascade from project to ProjectForm that is declared in SQL.
        _foreignKeysProjectForm.add(TableInfo.ForeignKey("project", "CASCADE", "NO ACTION",
            listOf("projectUid"), listOf("uid")))
        val _indicesProjectForm: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesProjectForm.add(TableInfo.Index("index_ProjectForm_projectUid", false,
            listOf("projectUid"), listOf("ASC")))
        val _infoProjectForm: TableInfo = TableInfo("ProjectForm", _columnsProjectForm,
            _foreignKeysProjectForm, _indicesProjectForm)
        val _existingProjectForm: TableInfo = read(connection, "ProjectForm")
        if (!_infoProjectForm.equals(_existingProjectForm)) {
          return ValidationResult(false, """
              |ProjectForm(com.milelio.bdcamera.model.ProjectForm).
              | Expected:
              |""".trimMargin() + _infoProjectForm + """
              |
              | Found:
              |""".trimMargin() + _existingProjectForm)
        }
        // Twenty columns. Several long lines are wrapped here, but each Column uses the same
        // argument order as elsewhere.
        val _columnsDataSite: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsDataSite.put("uid", TableInfo.Column("uid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDataSite.put("projectUid", TableInfo.Column("projectUid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDataSite.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDataSite.put("memo", TableInfo.Column("memo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDataSite.put("type", TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDataSite.put("polygonType", TableInfo.Column("polygonType", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDataSite.put("iconName", TableInfo.Column("iconName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDataSite.put("styleColor", TableInfo.Column("styleColor", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDataSite.put("fillColor", TableInfo.Column("fillColor", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDataSite.put("lineWidthDp", TableInfo.Column("lineWidthDp", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDataSite.put("imageUrl", TableInfo.Column("imageUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDataSite.put("lineLengthMi", TableInfo.Column("lineLengthMi", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDataSite.put("polygonArea", TableInfo.Column("polygonArea", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDataSite.put("pointCount", TableInfo.Column("pointCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDataSite.put("intervalSeconds", TableInfo.Column("intervalSeconds", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDataSite.put("durationSeconds", TableInfo.Column("durationSeconds", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDataSite.put("isFavorite", TableInfo.Column("isFavorite", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDataSite.put("createTime", TableInfo.Column("createTime", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDataSite.put("updateTime", TableInfo.Column("updateTime", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDataSite.put("isRunning", TableInfo.Column("isRunning", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // Left empty to match the CREATE statement, which gives data_site no foreign key even
        // though it has projectUid.
        val _foreignKeysDataSite: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDataSite: MutableSet<TableInfo.Index> = mutableSetOf()
        // Both expected indexes must exist for validation to pass: the one on projectUid here and
        // the one on imageUrl next.
        _indicesDataSite.add(TableInfo.Index("index_data_site_projectUid", false, listOf("projectUid"),
            listOf("ASC")))
        _indicesDataSite.add(TableInfo.Index("index_data_site_imageUrl", false, listOf("imageUrl"),
            listOf("ASC")))
        val _infoDataSite: TableInfo = TableInfo("data_site", _columnsDataSite, _foreignKeysDataSite,
            _indicesDataSite)
        val _existingDataSite: TableInfo = read(connection, "data_site")
        if (!_infoDataSite.equals(_existingDataSite)) {
          return ValidationResult(false, """
              |data_site(com.milelio.bdcamera.model.DataSite).
              | Expected:
              |""".trimMargin() + _infoDataSite + """
              |
              | Found:
              |""".trimMargin() + _existingDataSite)
        }
        // Sixteen columns describing each stored point. dataSiteUid is the only column tied to
        // another table.
        val _columnsDataPoint: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsDataPoint.put("uid", TableInfo.Column("uid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDataPoint.put("dataSiteUid", TableInfo.Column("dataSiteUid", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDataPoint.put("latitude", TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDataPoint.put("longitude", TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDataPoint.put("altitude", TableInfo.Column("altitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDataPoint.put("accuracy", TableInfo.Column("accuracy", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDataPoint.put("speed", TableInfo.Column("speed", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDataPoint.put("bearing", TableInfo.Column("bearing", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDataPoint.put("time", TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDataPoint.put("provider", TableInfo.Column("provider", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDataPoint.put("satelliteCount", TableInfo.Column("satelliteCount", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDataPoint.put("images", TableInfo.Column("images", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDataPoint.put("address", TableInfo.Column("address", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDataPoint.put("addressDescribe", TableInfo.Column("addressDescribe", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDataPoint.put("radius", TableInfo.Column("radius", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDataPoint.put("createTime", TableInfo.Column("createTime", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDataPoint: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // The same cascade rule is repeated for data_form and data_water below; all three point at
        // data_site.uid.
        _foreignKeysDataPoint.add(TableInfo.ForeignKey("data_site", "CASCADE", "NO ACTION",
            listOf("dataSiteUid"), listOf("uid")))
        val _indicesDataPoint: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesDataPoint.add(TableInfo.Index("index_data_point_dataSiteUid", false,
            listOf("dataSiteUid"), listOf("ASC")))
        val _infoDataPoint: TableInfo = TableInfo("data_point", _columnsDataPoint, _foreignKeysDataPoint,
            _indicesDataPoint)
        val _existingDataPoint: TableInfo = read(connection, "data_point")
        if (!_infoDataPoint.equals(_existingDataPoint)) {
          return ValidationResult(false, """
              |data_point(com.milelio.bdcamera.model.DataPoint).
              | Expected:
              |""".trimMargin() + _infoDataPoint + """
              |
              | Found:
              |""".trimMargin() + _existingDataPoint)
        }
        // Same eight-column layout as ProjectForm. Only the parent column and table differ.
        val _columnsDataForm: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsDataForm.put("uid", TableInfo.Column("uid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDataForm.put("dataSiteUid", TableInfo.Column("dataSiteUid", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDataForm.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDataForm.put("text", TableInfo.Column("text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDataForm.put("sort", TableInfo.Column("sort", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDataForm.put("type", TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDataForm.put("pattern", TableInfo.Column("pattern", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDataForm.put("options", TableInfo.Column("options", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDataForm: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysDataForm.add(TableInfo.ForeignKey("data_site", "CASCADE", "NO ACTION",
            listOf("dataSiteUid"), listOf("uid")))
        val _indicesDataForm: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesDataForm.add(TableInfo.Index("index_data_form_dataSiteUid", false, listOf("dataSiteUid"),
            listOf("ASC")))
        val _infoDataForm: TableInfo = TableInfo("data_form", _columnsDataForm, _foreignKeysDataForm,
            _indicesDataForm)
        val _existingDataForm: TableInfo = read(connection, "data_form")
        if (!_infoDataForm.equals(_existingDataForm)) {
          return ValidationResult(false, """
              |data_form(com.milelio.bdcamera.model.DataForm).
              | Expected:
              |""".trimMargin() + _infoDataForm + """
              |
              | Found:
              |""".trimMargin() + _existingDataForm)
        }
        // The last table checked. A mismatch here is reported only if all eleven earlier tables
        // matched.
        val _columnsDataWater: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsDataWater.put("uid", TableInfo.Column("uid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDataWater.put("dataSiteUid", TableInfo.Column("dataSiteUid", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDataWater.put("tag", TableInfo.Column("tag", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDataWater.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDataWater.put("text", TableInfo.Column("text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDataWater.put("sort", TableInfo.Column("sort", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDataWater.put("type", TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDataWater.put("pattern", TableInfo.Column("pattern", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDataWater.put("bgColor", TableInfo.Column("bgColor", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDataWater.put("fontSize", TableInfo.Column("fontSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDataWater.put("fontColor", TableInfo.Column("fontColor", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDataWater.put("isEdit", TableInfo.Column("isEdit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDataWater.put("isShow", TableInfo.Column("isShow", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDataWater.put("isVisible", TableInfo.Column("isVisible", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDataWater.put("options", TableInfo.Column("options", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDataWater: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysDataWater.add(TableInfo.ForeignKey("data_site", "CASCADE", "NO ACTION",
            listOf("dataSiteUid"), listOf("uid")))
        val _indicesDataWater: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesDataWater.add(TableInfo.Index("index_data_water_dataSiteUid", false, listOf("dataSiteUid"),
            listOf("ASC")))
        val _infoDataWater: TableInfo = TableInfo("data_water", _columnsDataWater, _foreignKeysDataWater,
            _indicesDataWater)
        val _existingDataWater: TableInfo = read(connection, "data_water")
        if (!_infoDataWater.equals(_existingDataWater)) {
          return ValidationResult(false, """
              |data_water(com.milelio.bdcamera.model.DataWater).
              | Expected:
              |""".trimMargin() + _infoDataWater + """
              |
              | Found:
              |""".trimMargin() + _existingDataWater)
        }
        // Reached only when every table compared equal. The null message means there is nothing to
        // report.
        return ValidationResult(true, null)
      }
    }
    // The delegate is returned but not kept by this method.
    return _openDelegate
  }

  /**
   * Lists the twelve tables whose writes are watched, so observers of queries over them are told
   * when data changes.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    // Stays empty because no table here is a full-text table with shadow tables.
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    // Stays empty because the schema declares no views that would need to map to their base
    // tables.
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // Names must match the created tables exactly, including the case of ProjectForm, or the
    // tracker will not be watching the real table.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "water_mark", "water_mark_category", "water_mark_extends", "user_used", "water_chartlet", "water_text", "project", "ProjectForm", "data_site", "data_point", "data_form", "data_water")
  }

  /**
   * Deletes all rows from the twelve tables but keeps their definitions, indexes and
   * room_master_table.
   */
  public override fun clearAllTables() {
    // true tells performClear that the schema uses foreign keys, so it can allow for those
    // constraints while parent and child tables are emptied in the same call.
    super.performClear(true, "water_mark", "water_mark_category", "water_mark_extends", "user_used",
        "water_chartlet", "water_text", "project", "ProjectForm", "data_site", "data_point",
        "data_form", "data_water")
  }

  /**
   * Maps each DAO interface to the converter classes its implementation reports as needed. The
   * base class uses this map to check that those converters were supplied. There are fourteen
   * entries, one for each DAO accessor.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    // Keyed by the DAO interface class, not the implementation class, so each key matches the type
    // its accessor returns.
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // Each value comes from a companion call on the DAO implementation and needs no instance, so
    // filling the map does not build any lazy DAO.
    _typeConvertersMap.put(WaterMarkDao::class, WaterMarkDao_AppDatabase_Impl.getRequiredConverters())
    _typeConvertersMap.put(WaterMarkCategoryDao::class, WaterMarkCategoryDao_AppDatabase_Impl.getRequiredConverters())
    _typeConvertersMap.put(WaterMarkExtendsDao::class, WaterMarkExtendsDao_AppDatabase_Impl.getRequiredConverters())
    _typeConvertersMap.put(WaterMarkWithExtendsDao::class, WaterMarkWithExtendsDao_AppDatabase_Impl.getRequiredConverters())
    _typeConvertersMap.put(UserUsedDao::class, UserUsedDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(WaterChartletDao::class, WaterChartletDao_AppDatabase_Impl.getRequiredConverters())
    _typeConvertersMap.put(WaterTextDao::class, WaterTextDao_AppDatabase_Impl.getRequiredConverters())
    _typeConvertersMap.put(ProjectDao::class, ProjectDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ProjectFormDao::class, ProjectFormDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ProjectWithFormDao::class, ProjectWithFormDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(DataSiteDao::class, DataSiteDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(DataPointDao::class, DataPointDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(DataFormDao::class, DataFormDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(DataWaterDao::class, DataWaterDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * Returns an empty set: no auto-migration spec classes are required.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns an empty list. With schema version 1 and no specs, no automatic migration steps exist
   * for the open delegate to run.
   */
  public override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Each accessor reads its lazy holder. The first call builds the DAO, and every later call
   * returns the cached object.
   */
  public override fun waterMarkDao(): WaterMarkDao = _waterMarkDao.value

  public override fun waterMarkCategoryDao(): WaterMarkCategoryDao = _waterMarkCategoryDao.value

  public override fun waterMarkExtendsDao(): WaterMarkExtendsDao = _waterMarkExtendsDao.value

  public override fun waterMarkWithExtendsDao(): WaterMarkWithExtendsDao = _waterMarkWithExtendsDao.value

  public override fun userUsedDao(): UserUsedDao = _userUsedDao.value

  public override fun waterChartletDao(): WaterChartletDao = _waterChartletDao.value

  public override fun waterTextDao(): WaterTextDao = _waterTextDao.value

  public override fun projectDao(): ProjectDao = _projectDao.value

  public override fun projectFormDao(): ProjectFormDao = _projectFormDao.value

  /**
   * Returns the cached ProjectWithFormDao, building it on first use in the same way as the other
   * accessors.
   */
  public override fun projectWithFormDao(): ProjectWithFormDao = _projectWithFormDao.value

  public override fun dataSiteDao(): DataSiteDao = _dataSiteDao.value

  public override fun dataPointDao(): DataPointDao = _dataPointDao.value

  public override fun dataFormDao(): DataFormDao = _dataFormDao.value

  /**
   * The last accessor, following the same build-once rule as the thirteen before it.
   */
  public override fun dataWaterDao(): DataWaterDao = _dataWaterDao.value
}
