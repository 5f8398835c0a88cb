// Backend stand-in for tests/runs: a small in-memory HTTPS server answering what supabase-kt 3.6.0
// sends (auth, PostgREST tables and RPCs, storage) plus the telemetry edge endpoint. Not the real backend.
package stubs.supabase

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.KeyStore
import java.time.Instant
import java.util.UUID
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

/** A mail the stand-in would have sent; [kind] is "signup" or "recovery". */
data class Mail(val to: String, val kind: String, val code: String)

/** Ends a request with [status] and the JSON [body]. */
class StandInError(val status: Int, val body: JsonObject) : RuntimeException(body.toString())

internal class Req(ex: HttpExchange) {
    val method: String = ex.requestMethod
    val path: String = ex.requestURI.path
    val query: List<Pair<String, String>> = ex.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }
        .map { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8") }
    val headers = ex.requestHeaders
    val body: ByteArray = ex.requestBody.readBytes()
    fun q(name: String) = query.firstOrNull { it.first == name }?.second
    fun header(name: String): String? = headers.getFirst(name)
    fun json(): JsonElement? = if (body.isEmpty()) null else Json.parseToJsonElement(body.decodeToString())
    fun obj(): JsonObject = json() as? JsonObject ?: JsonObject(emptyMap())
}

internal class Resp(val status: Int, val json: JsonElement? = null, val bytes: ByteArray? = null, val location: String? = null)

internal fun JsonObject.str(key: String): String? = (this[key] as? JsonPrimitive)?.takeUnless { it is JsonNull }?.content
internal fun now(): String = Instant.now().toString()
internal fun pgError(code: String, message: String) =
    buildJsonObject { put("code", code); put("message", message); put("details", JsonNull); put("hint", JsonNull) }

/**
 * The stand-in. [roles] maps e-mails to the role their profile gets ("reviewer", "admin"); others are
 * contributors. Tables hold JsonObject rows; [mails] and [objects] ("bucket/path" -> bytes) are for tests.
 */
class SupabaseStandIn(
    internal val roles: Map<String, String> = rolesFrom(System.getProperty("tadwin.stub.roles")),
    seed: File = File(System.getProperty("tadwin.stub.seed", "stubs/supabase/seed.json")),
    internal val oauthEmail: String = "oauth.user@example.com",
) {
    private val tables = mutableMapOf<String, MutableList<JsonObject>>()
    private val defaults: JsonObject
    val mails: MutableList<Mail> = java.util.concurrent.CopyOnWriteArrayList()
    val objects: MutableMap<String, ByteArray> = java.util.concurrent.ConcurrentHashMap()
    private val auth = StandInAuth(this)
    private var server: HttpsServer? = null
    var url: String = ""; private set
    /** For tests: requests whose path starts with this fail with 503 while it is set. */
    @Volatile var failPath: String? = null

    init {
        val s = Json.parseToJsonElement(seed.readText()).jsonObject
        defaults = s.getValue("defaults").jsonObject
        s.getValue("tables").jsonObject.forEach { (t, rows) -> rows.jsonArray.forEach { insert(t, it.jsonObject) } }
    }

    /** A copy of the rows of [table]. */
    @Synchronized fun rows(table: String): List<JsonObject> = tables[table].orEmpty().toList()

    /** Adds [row] with the column defaults of [table] filled in, and returns it. */
    @Synchronized fun insert(table: String, row: JsonObject): JsonObject {
        val full = JsonObject(defaults[table]?.jsonObject.orEmpty().mapValues { (_, v) ->
            when ((v as? JsonPrimitive)?.content) { "\$uuid" -> JsonPrimitive(UUID.randomUUID().toString()); "\$now" -> JsonPrimitive(now())
                "\$serial" -> JsonPrimitive(tables[table].orEmpty().size + 1); else -> v }
        } + row)
        tables.getOrPut(table) { mutableListOf() } += full
        return full
    }

    /** Merges [change] into the rows of [table] that [where] accepts; returns the new rows. */
    @Synchronized fun update(table: String, change: JsonObject, where: (JsonObject) -> Boolean): List<JsonObject> {
        val list = tables[table] ?: return emptyList()
        return list.indices.filter { where(list[it]) }.map { i -> JsonObject(list[i] + change).also { list[i] = it } }
    }

    /** The last code mailed to [email] for [kind], or null. */
    fun lastCode(email: String, kind: String = "signup"): String? = mails.lastOrNull { it.to == email && it.kind == kind }?.code

    internal fun mail(to: String, kind: String): String {
        val code = "%06d".format(java.security.SecureRandom().nextInt(1_000_000))
        mails += Mail(to, kind, code)
        println("[supabase stand-in] mail to=$to kind=$kind code=$code")
        return code
    }

    fun start(port: Int = 0): SupabaseStandIn {
        val pass = System.getProperty("tadwin.stub.keystore.password", "changeit").toCharArray()
        val ks = KeyStore.getInstance("PKCS12").apply {
            File(System.getProperty("tadwin.stub.keystore", "target/supabase-stub.p12")).inputStream().use { load(it, pass) }
        }
        val ssl = SSLContext.getInstance("TLS").apply {
            init(KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(ks, pass) }.keyManagers, null, null)
        }
        val s = HttpsServer.create(InetSocketAddress("127.0.0.1", port), 0)
        s.httpsConfigurator = HttpsConfigurator(ssl)
        s.createContext("/") { handle(it) }
        s.start()
        server = s
        url = "https://127.0.0.1:${s.address.port}"
        return this
    }

    fun stop() { server?.stop(0); server = null }

    private fun handle(ex: HttpExchange) {
        val r = try {
            val req = Req(ex)
            val p = req.path
            when {
                failPath?.let(p::startsWith) == true -> throw StandInError(503, pgError("503", "Service unavailable"))
                p.startsWith("/auth/v1/") -> auth.handle(req)
                // Parameters come only from the JSON body, so a GET call with its arguments in the
                // query string runs with none. PostgREST accepts GET for read-only functions and
                // takes their arguments from the query.
                p.startsWith("/rest/v1/rpc/") -> synchronized(this) { Resp(200, StandInRpc(this, auth.uid(req)).call(p.substringAfterLast('/'), req.obj())) }
                p.startsWith("/rest/v1/") -> rest(req, p.removePrefix("/rest/v1/"))
                p.startsWith("/storage/v1/object/") -> storage(req, p.removePrefix("/storage/v1/object/").removePrefix("authenticated/"))
                p == "/api/antifraud/session" && req.method == "POST" -> {
                    val uid = auth.uid(req) ?: throw StandInError(401, pgError("401", "JWT required"))
                    Resp(202, insert("device_sessions", JsonObject(req.obj() + mapOf("user_id" to JsonPrimitive(uid), "source" to JsonPrimitive("edge")))))
                }
                else -> throw StandInError(404, pgError("404", "No route for ${req.method} $p"))
            }
        } catch (e: StandInError) {
            Resp(e.status, e.body)
        } catch (e: Exception) {
            Resp(400, pgError("400", e.toString()))
        }
        println("[supabase stand-in] ${ex.requestMethod} ${ex.requestURI} -> ${r.status}")
        val out = r.bytes ?: r.json?.toString()?.encodeToByteArray()
        r.location?.let { ex.responseHeaders.add("Location", it) }
        ex.responseHeaders.add("Content-Type", if (r.bytes != null) "application/octet-stream" else "application/json")
        if (out == null || r.status == 204) ex.sendResponseHeaders(r.status, -1)
        else { ex.sendResponseHeaders(r.status, out.size.toLong()); ex.responseBody.use { it.write(out) } }
        ex.close()
    }

    private fun rest(r: Req, table: String): Resp = synchronized(this) {
        // An unknown table is created empty on first use, so reading it gives [] where PostgREST
        // answers 404 for a relation that does not exist.
        val list = tables.getOrPut(table) { mutableListOf() }
        val filters = r.query.filter { it.first !in setOf("select", "order", "limit", "offset", "columns", "on_conflict") }
        val match = { row: JsonObject -> filters.all { (col, expr) -> test(row[col], expr) } }
        val prefer = r.header("Prefer").orEmpty()
        val rows: List<JsonObject> = when (r.method) {
            "GET" -> {
                var out = list.filter(match)
                r.q("order")?.split(',')?.reversed()?.forEach { term ->
                    val p = term.split('.')
                    out = out.sortedWith { a, b ->
                        val x = a.str(p[0]); val y = b.str(p[0])
                        // Nulls always sort last here, even for desc, and nullsfirst or nullslast
                        // in the term is ignored. PostgreSQL puts nulls first by default in
                        // descending order.
                        when { x == y -> 0; x == null -> 1; y == null -> -1; "desc" in p -> compare(y, x); else -> compare(x, y) }
                    }
                }
                out.drop(r.q("offset")?.toInt() ?: 0).take(r.q("limit")?.toInt() ?: Int.MAX_VALUE)
            }
            "POST" -> {
                val body = r.json()
                val keys = r.q("on_conflict")?.split(',') ?: if (table == "reward_wallets") listOf("user_id") else listOf("id")
                (if (body is JsonArray) body.map { it.jsonObject } else listOf(body!!.jsonObject)).map { row ->
                    val i = list.indexOfFirst { old -> keys.all { row[it] != null && old[it] == row[it] } }
                    when {
                        i < 0 -> insert(table, row)
                        "merge-duplicates" in prefer -> JsonObject(list[i] + row).also { list[i] = it }
                        "ignore-duplicates" in prefer -> list[i]
                        else -> throw StandInError(409, pgError("23505", "duplicate key value violates unique constraint \"${table}_pkey\""))
                    }
                }
            }
            "PATCH" -> update(table, r.obj(), match)
            "DELETE" -> list.filter(match).also { gone -> list.removeAll { it in gone } }
            else -> throw StandInError(405, pgError("405", "Method not allowed"))
        }
        // Only plain column names are kept. Aliases, casts and embedded resources such as
        // table(cols) match no key and drop out of the result, while PostgREST resolves them.
        val cols = r.q("select")?.takeIf { it != "*" }?.split(',')?.map { it.trim() }
        val shown = JsonArray(rows.map { row -> if (cols == null) row else JsonObject(row.filterKeys { it in cols }) })
        when {
            // No Content-Range header is sent, so no range or count is reported back, unlike
            // PostgREST, which reports them in that header.
            r.method == "GET" -> Resp(200, shown)
            "return=representation" in prefer -> Resp(if (r.method == "POST") 201 else 200, shown)
            else -> Resp(if (r.method == "POST") 201 else 204)
        }
    }

    /**
     * Objects are read and written with no token or bucket policy check, unlike Supabase Storage,
     * which applies its access rules to non-public buckets.
     */
    private fun storage(r: Req, key: String): Resp = when (r.method) {
        "GET" -> objects[key]?.let { Resp(200, bytes = it) } ?: throw StandInError(404, storageError("404", "Object not found"))
        "POST", "PUT" -> {
            if (r.method == "POST" && key in objects && r.header("x-upsert") != "true") throw StandInError(400, storageError("409", "The resource already exists"))
            objects[key] = r.body
            Resp(200, buildJsonObject { put("Key", key); put("Id", UUID.randomUUID().toString()) })
        }
        else -> throw StandInError(405, storageError("405", "Method not allowed"))
    }

    private fun storageError(code: String, message: String) = buildJsonObject { put("statusCode", code); put("error", message); put("message", message) }

    companion object {
        @JvmStatic fun start(port: Int = 0, roles: Map<String, String> = rolesFrom(System.getProperty("tadwin.stub.roles"))) =
            SupabaseStandIn(roles).start(port)

        /** "a@x.dz=admin,b@y.dz=reviewer" -> map. */
        fun rolesFrom(spec: String?): Map<String, String> = spec.orEmpty().split(',').filter { '=' in it }
            .associate { it.substringBefore('=').trim().lowercase() to it.substringAfter('=').trim() }

        internal fun compare(a: String, b: String): Int {
            val x = a.toDoubleOrNull(); val y = b.toDoubleOrNull()
            return if (x != null && y != null) x.compareTo(y) else a.compareTo(b)
        }

        /** One PostgREST filter ("eq.5", "in.(a,b)", "is.null", "not.eq.x", ...) against a column value. */
        internal fun test(v: JsonElement?, expr: String): Boolean {
            if (expr.startsWith("not.")) return !test(v, expr.removePrefix("not."))
            val op = expr.substringBefore('.'); val arg = expr.substringAfter('.')
            val s = (v as? JsonPrimitive)?.takeUnless { it is JsonNull }?.content
            return when (op) {
                "is" -> if (arg == "null") s == null else s == arg
                "in" -> s != null && s in arg.removeSurrounding("(", ")").split(',').map { it.trim().removeSurrounding("\"") }
                "like", "ilike" -> s != null && Regex(arg.split('*', '%').joinToString(".*") { Regex.escape(it) },
                    if (op == "ilike") setOf(RegexOption.IGNORE_CASE) else emptySet()).matches(s)
                else -> s != null && compare(s, arg).let { c ->
                    when (op) { "eq" -> c == 0; "neq" -> c != 0; "gt" -> c > 0; "gte" -> c >= 0; "lt" -> c < 0; "lte" -> c <= 0
                        else -> throw StandInError(400, pgError("PGRST100", "Unknown operator $op")) }
                }
            }
        }
    }
}

/** Runs the stand-in: port from the first argument or tadwin.stub.port (default 54321). */
fun main(args: Array<String>) {
    val s = SupabaseStandIn.start(args.firstOrNull()?.toInt() ?: System.getProperty("tadwin.stub.port", "54321").toInt())
    println("[supabase stand-in] listening on ${s.url} (telemetry edge: ${s.url}/api/antifraud/session)")
}
