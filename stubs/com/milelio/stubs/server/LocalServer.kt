/*
 * Stand-in for the supabase server of the app (and for the host of the chartlet files): a plain local
 * server on loopback (JDK com.sun.net.httpserver) that answers the calls supabase-kt 3.0.3 makes.
 *
 *   /auth/v1/signup, token?grant_type=password|refresh_token, user (GET, PUT), logout, recover, verify
 *   /rest/v1/UserProfile   select / insert / update (a row is seen and changed only by its owner, as
 *                          the project's row-level policy); /rest/v1/Feedback insert. Rows in memory.
 *   /storage/v1/object/<bucket>/<path>          upload (bucket user-public-file)
 *   /storage/v1/object/public/<bucket>/<path>   the public URL of an uploaded file
 *   /functions/v1/app-info        the file app-info.json of the data folder
 *   /functions/v1/oauth           {provider, code} -> a session of the account of that provider code
 *   /functions/v1/delete-account  deletes the caller's account, profile and files
 *   /files/<path>                 static files (chartlets.json and its images) from the files folder;
 *                                 BuildConfig.CHARTLET_BASE_URL is <server>/files/
 *
 * Sign-in is a plain stand-in: no key, licence or mail. A recovery code is printed and kept
 * (recoveryCode(email)); sign-up confirms the address at once.
 * Start: main(args) with [--port 54321] [--data stubs/server-data] [--files stubs/server-data/files];
 * tests: LocalServer.shared(), which starts it on a free port and points BuildConfig at it.
 */
package com.milelio.stubs.server

import com.milelio.bdcamera.BuildConfig
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder
import java.time.Instant
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

class LocalServer private constructor(
    port: Int,
    private val dataDir: File,
    var filesDir: File,  // the static files' folder; a test may point the running server at its own
) {
    private class User(val id: String, var email: String, var password: String?, val provider: String) {
        val createdAt: String = Instant.now().toString()
        var lastSignInAt: String? = null
    }

    private class Reply(val status: Int, val body: ByteArray = ByteArray(0), val type: String = "application/json")

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    val url: String get() = "http://127.0.0.1:${server.address.port}"

    private val lock = Any()
    private val users = mutableListOf<User>()
    private val accessTokens = mutableMapOf<String, String>()   // token -> user id
    private val refreshTokens = mutableMapOf<String, String>()  // token -> user id
    private val recoveryCodes = mutableMapOf<String, String>()  // email -> code
    private val tables = mutableMapOf<String, MutableList<JsonObject>>()
    private val objects = mutableMapOf<String, ByteArray>()     // "bucket/path" -> bytes
    private var nextRowId = 1

    init {
        server.executor = Executors.newCachedThreadPool { Thread(it, "local-server").apply { isDaemon = true } }
        server.createContext("/") { ex ->
            val reply = try {
                synchronized(lock) { route(ex) }
            } catch (e: Exception) {
                error(500, "unexpected_failure", e.toString())
            }
            ex.responseHeaders.add("Content-Type", reply.type)
            if (reply.body.isEmpty()) {
                ex.sendResponseHeaders(reply.status, -1)
            } else {
                ex.sendResponseHeaders(reply.status, reply.body.size.toLong())
                ex.responseBody.use { it.write(reply.body) }
            }
            ex.close()
        }
        server.start()
    }

    fun stop() = server.stop(0)

    /** The last recovery code sent to [email] (the stand-in sends no mail). */
    fun recoveryCode(email: String): String? = synchronized(lock) { recoveryCodes[email] }

    /** The rows of a table, as stored. */
    fun rows(table: String): List<JsonObject> = synchronized(lock) { tables[table]?.toList() ?: emptyList() }

    /** Whether an account with this address exists. */
    fun hasUser(email: String): Boolean = synchronized(lock) { users.any { it.email == email } }

    private fun route(ex: HttpExchange): Reply {
        val path = ex.requestURI.rawPath
        val query = parseQuery(ex.requestURI.rawQuery)
        val body = ex.requestBody.readBytes()
        val caller = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
            ?.let { accessTokens[it] }?.let { id -> users.find { it.id == id } }
        val method = ex.requestMethod
        return when {
            path.startsWith("/auth/v1/") -> auth(method, path.removePrefix("/auth/v1/"), query, json(body), caller)
            path.startsWith("/rest/v1/") -> rest(method, path.removePrefix("/rest/v1/"), query, body,
                ex.requestHeaders.getFirst("Prefer") ?: "", caller)
            // The content type is guessed from the path's extension, whereas Supabase Storage
            // returns the type that was sent with the upload.
            path.startsWith("/storage/v1/object/public/") && method == "GET" ->
                objects[decode(path.removePrefix("/storage/v1/object/public/"))]
                    ?.let { Reply(200, it, typeOf(path)) } ?: error(404, "not_found", "Object not found")
            path.startsWith("/storage/v1/object/") && (method == "POST" || method == "PUT") ->
                upload(decode(path.removePrefix("/storage/v1/object/")), body,
                    method == "PUT" || ex.requestHeaders.getFirst("x-upsert") == "true", caller)
            path.startsWith("/functions/v1/") -> function(path.removePrefix("/functions/v1/"), json(body), caller)
            path.startsWith("/files/") && method == "GET" -> {
                val file = File(filesDir, decode(path.removePrefix("/files/")))
                if (file.canonicalPath.startsWith(filesDir.canonicalPath) && file.isFile) {
                    Reply(200, file.readBytes(), typeOf(file.name))
                } else error(404, "not_found", "No file $path")
            }
            else -> error(404, "not_found", "No route $method $path")
        }
    }

    // ---- auth ----

    private fun auth(method: String, path: String, query: Map<String, String>, body: JsonObject, caller: User?): Reply {
        val email = body.string("email")
        return when ("$method $path") {
            "POST signup" -> {
                val password = body.string("password") ?: ""
                when {
                    email.isNullOrBlank() -> error(422, "validation_failed", "Email address is required")
                    users.any { it.email == email } -> error(422, "user_already_exists", "User already registered")
                    password.length < 6 -> error(422, "weak_password", "Password should be at least 6 characters.",
                        buildJsonObject { put("reasons", buildJsonArray { add(JsonPrimitive("length")) }) })
                    else -> ok(userJson(User(UUID.randomUUID().toString(), email, password, "email").also { users += it }))
                }
            }
            "POST token" -> when (query["grant_type"]) {
                "password" -> users.find { it.email == email && it.password != null && it.password == body.string("password") }
                    ?.let { ok(session(it)) } ?: error(400, "invalid_credentials", "Invalid login credentials")
                "refresh_token" -> refreshTokens.remove(body.string("refresh_token"))
                    ?.let { id -> users.find { it.id == id } }?.let { ok(session(it)) }
                    ?: error(400, "refresh_token_not_found", "Invalid Refresh Token: Refresh Token Not Found")
                else -> error(400, "validation_failed", "Unsupported grant type")
            }
            "GET user" -> caller?.let { ok(userJson(it)) } ?: noSession()
            "PUT user" -> {
                if (caller == null) return noSession()
                body.string("password")?.let {
                    if (it == caller.password) return error(422, "same_password", "New password should be different from the old password.")
                    if (it.length < 6) return error(422, "weak_password", "Password should be at least 6 characters.")
                    caller.password = it
                }
                // The address is replaced at once and no mail is sent, while Supabase Auth by
                // default keeps the old address until the new one is confirmed.
                body.string("email")?.let { caller.email = it }
                ok(userJson(caller))
            }
            "POST logout" -> {
                if (caller == null) return noSession()
                // scope=global (the default) ends every session of the user, local only this one
                val ids = setOf(caller.id)
                accessTokens.entries.removeIf { it.value in ids }
                refreshTokens.entries.removeIf { it.value in ids }
                Reply(204)
            }
            "POST recover" -> {
                if (email.isNullOrBlank()) return error(422, "validation_failed", "Email address is required")
                if (users.any { it.email == email }) {
                    val code = (100000..999999).random().toString()
                    recoveryCodes[email] = code
                    println("LocalServer: recovery code for $email: $code")
                }
                ok(JsonObject(emptyMap()))
            }
            "POST verify" -> {
                val user = users.find { it.email == email }
                // The request's type field is not read, so only a code stored by a recover call
                // can succeed here, whereas Supabase Auth checks each OTP type (signup, recovery,
                // email change) against its own token.
                if (user != null && body.string("token") != null && recoveryCodes[email] == body.string("token")) {
                    recoveryCodes.remove(email)
                    ok(session(user))
                } else error(403, "otp_expired", "Token has expired or is invalid")
            }
            else -> error(404, "not_found", "No auth route $method $path")
        }
    }

    private fun noSession() = error(401, "no_authorization", "This endpoint requires a Bearer token")

    private fun session(user: User): JsonObject {
        user.lastSignInAt = Instant.now().toString()
        // Both tokens are random UUIDs, not the signed JWTs Supabase Auth issues, and this server
        // never expires an access token, whatever expires_in says.
        val access = UUID.randomUUID().toString()
        val refresh = UUID.randomUUID().toString()
        accessTokens[access] = user.id
        refreshTokens[refresh] = user.id
        return buildJsonObject {
            put("access_token", access)
            put("token_type", "bearer")
            put("expires_in", 3600)
            put("expires_at", Instant.now().epochSecond + 3600)
            put("refresh_token", refresh)
            put("user", userJson(user))
        }
    }

    private fun userJson(user: User) = buildJsonObject {
        put("id", user.id)
        put("aud", "authenticated")
        put("role", "authenticated")
        put("email", user.email)
        put("phone", "")
        put("email_confirmed_at", user.createdAt)
        put("confirmed_at", user.createdAt)
        user.lastSignInAt?.let { put("last_sign_in_at", it) }
        put("app_metadata", buildJsonObject {
            put("provider", user.provider)
            put("providers", buildJsonArray { add(JsonPrimitive(user.provider)) })
        })
        put("user_metadata", JsonObject(emptyMap()))
        put("identities", JsonArray(emptyList()))
        put("created_at", user.createdAt)
        put("updated_at", Instant.now().toString())
    }

    // ---- rest (PostgREST) ----

    private fun rest(method: String, table: String, query: Map<String, String>, body: ByteArray, prefer: String, caller: User?): Reply {
        if (table != "UserProfile" && table != "Feedback") {
            return restError(404, "42P01", "relation \"public.$table\" does not exist")
        }
        val rows = tables.getOrPut(table) { mutableListOf() }
        // UserProfile rows belong to their user_id; Feedback may be inserted by anyone and read by no one
        val visible = { row: JsonObject ->
            table == "UserProfile" && caller != null && row.string("user_id") == caller.id
        }
        // Only eq. filters are understood: any other PostgREST operator, such as gt. or in., makes
        // every row fail to match. The select, order, limit, offset and on_conflict parameters are
        // dropped, so full rows come back in stored order and an upsert appends a new row.
        val filters = query.filterKeys { it !in setOf("select", "columns", "order", "limit", "offset", "on_conflict") }
        val matches = { row: JsonObject ->
            filters.all { (column, condition) ->
                condition.startsWith("eq.") && row[column].let { it is JsonPrimitive && it.content == condition.removePrefix("eq.") }
            }
        }
        val representation = prefer.contains("return=representation")
        // DELETE, which PostgREST serves, falls through to the 405 branch here.
        return when (method) {
            "GET" -> ok(JsonArray(rows.filter { visible(it) && matches(it) }))
            "POST" -> {
                val input = Json.parseToJsonElement(body.decodeToString())
                val added = (if (input is JsonArray) input.map { it.jsonObject } else listOf(input.jsonObject)).map { row ->
                    if (table == "UserProfile" && (caller == null || row.string("user_id") != caller.id)) {
                        return restError(403, "42501", "new row violates row-level security policy for table \"$table\"")
                    }
                    // Any id the client sends is overwritten by the next counter value, where
                    // PostgREST would store the id it was given.
                    JsonObject(row + mapOf("id" to JsonPrimitive(nextRowId++),
                        "created_at" to (row["created_at"]?.takeIf { it !is JsonNull } ?: JsonPrimitive(Instant.now().toString()))))
                }
                rows += added
                if (representation) Reply(201, JsonArray(added).toString().toByteArray()) else Reply(201)
            }
            "PATCH" -> {
                val changes = JsonObject(Json.parseToJsonElement(body.decodeToString()).jsonObject - "id")
                if (table == "UserProfile" && changes.string("user_id").let { it != null && it != caller?.id }) {
                    return restError(403, "42501", "new row violates row-level security policy for table \"$table\"")
                }
                val changed = rows.indices.filter { visible(rows[it]) && matches(rows[it]) }.map { i ->
                    JsonObject(rows[i] + changes).also { rows[i] = it }
                }
                if (representation) ok(JsonArray(changed)) else Reply(204)
            }
            else -> restError(405, "PGRST000", "Unsupported method $method")
        }
    }

    private fun restError(status: Int, code: String, message: String) = Reply(status, buildJsonObject {
        put("code", code); put("details", JsonNull); put("hint", JsonNull); put("message", message)
    }.toString().toByteArray())

    // ---- storage ----

    private fun upload(key: String, bytes: ByteArray, upsert: Boolean, caller: User?): Reply {
        val bucket = key.substringBefore('/')
        if (bucket != "user-public-file") return storageError(404, "Bucket not found")
        if (caller == null) return storageError(403, "new row violates row-level security policy")
        if (!upsert && objects.containsKey(key)) return storageError(409, "The resource already exists")
        objects[key] = bytes
        return ok(buildJsonObject { put("Id", UUID.randomUUID().toString()); put("Key", key) })
    }

    private fun storageError(status: Int, message: String) = Reply(status, buildJsonObject {
        put("statusCode", status.toString()); put("error", if (status == 404) "Not found" else "Error"); put("message", message)
    }.toString().toByteArray())

    // ---- functions ----

    private fun function(name: String, body: JsonObject, caller: User?): Reply = when (name) {
        "app-info" -> Reply(200, File(dataDir, "app-info.json").readBytes())
        "oauth" -> {
            val provider = body.string("provider")
            val code = body.string("code")
            if (provider.isNullOrBlank() || code.isNullOrBlank()) {
                functionError(400, "provider and code are required")
            } else {
                // The provider account is the one the code was issued for; the stand-in takes the code as it.
                val email = "${code.lowercase().filter { it.isLetterOrDigit() }.take(16)}@$provider.user"
                val user = users.find { it.email == email }
                    ?: User(UUID.randomUUID().toString(), email, null, provider).also { users += it }
                ok(session(user))
            }
        }
        "delete-account" -> if (caller == null) functionError(401, "Unauthorized") else {
            users.remove(caller)
            accessTokens.entries.removeIf { it.value == caller.id }
            refreshTokens.entries.removeIf { it.value == caller.id }
            tables["UserProfile"]?.removeIf { it.string("user_id") == caller.id }
            objects.keys.removeIf { it.startsWith("user-public-file/${caller.id}/") }
            ok(buildJsonObject { put("message", "deleted ${caller.id}") })
        }
        else -> functionError(404, "Function not found")
    }

    private fun functionError(status: Int, message: String) =
        Reply(status, buildJsonObject { put("error", message) }.toString().toByteArray())

    // ---- helpers ----

    private fun ok(json: JsonElement) = Reply(200, json.toString().toByteArray())

    private fun error(status: Int, code: String, message: String, weakPassword: JsonObject? = null) =
        Reply(status, buildJsonObject {
            put("code", status); put("error_code", code); put("msg", message)
            weakPassword?.let { put("weak_password", it) }
        }.toString().toByteArray())

    private fun json(body: ByteArray): JsonObject =
        body.decodeToString().takeIf { it.isNotBlank() }?.let { Json.parseToJsonElement(it) as? JsonObject } ?: JsonObject(emptyMap())

    private fun JsonObject.string(key: String): String? = (this[key] as? JsonPrimitive)?.takeIf { it !is JsonNull }?.contentOrNull

    private fun decode(s: String) = URLDecoder.decode(s.replace("+", "%2B"), "UTF-8")

    private fun parseQuery(raw: String?): Map<String, String> = raw?.split('&')?.filter { it.isNotEmpty() }
        ?.associate { decode(it.substringBefore('=')) to decode(it.substringAfter('=', "")) } ?: emptyMap()

    private fun typeOf(name: String) = when (name.substringAfterLast('.').lowercase()) {
        "png" -> "image/png"; "jpg", "jpeg" -> "image/jpeg"; "webp" -> "image/webp"; "json" -> "application/json"
        else -> "application/octet-stream"
    }

    companion object {
        private var shared: LocalServer? = null

        fun start(port: Int = 0, dataDir: File = File("stubs/server-data"), filesDir: File = File(dataDir, "files")) =
            LocalServer(port, dataDir, filesDir)

        /**
         * One server for each Robolectric sandbox (each has its own BuildConfig). Before BuildConfig
         * is first read it picks a free port and sets "bdcamera.server" (which BuildConfig reads);
         * otherwise it takes BuildConfig's port.
         */
        @Synchronized
        fun shared(): LocalServer = shared ?: run {
            val probe = start()
            System.setProperty("bdcamera.server", probe.url)
            if (BuildConfig.SERVER_URL == probe.url) return probe.also { shared = it }
            probe.stop()
            start(URI(BuildConfig.SERVER_URL).port).also { shared = it }
        }

        @JvmStatic
        fun main(args: Array<String>) {
            val opts = args.toList().chunked(2).associate { it[0] to it.getOrElse(1) { "" } }
            val data = File(opts["--data"] ?: "stubs/server-data")
            val server = start(opts["--port"]?.toInt() ?: 54321, data, File(opts["--files"] ?: File(data, "files").path))
            println("LocalServer: listening on ${server.url}")
        }
    }
}
