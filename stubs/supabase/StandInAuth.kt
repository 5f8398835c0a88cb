// Backend stand-in for tests/runs: the /auth/v1 part (e-mail codes, password, refresh, PKCE OAuth
// stand-in). Access tokens are HS256 JWTs signed with a key made per run.
package stubs.supabase

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import java.net.URLEncoder
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

internal class StandInAuth(private val db: SupabaseStandIn) {
    private class User(val id: String, val email: String, var password: String, var confirmed: Boolean, var meta: JsonObject, val provider: String) {
        val createdAt = now()
    }

    private val users = mutableMapOf<String, User>() // by lower-case e-mail
    private val codes = mutableMapOf<Pair<String, String>, String>() // (e-mail, kind) -> code
    private val refreshTokens = mutableMapOf<String, String>() // token -> user id
    private val authCodes = mutableMapOf<String, Pair<String, String>>() // PKCE auth code -> (user id, challenge)
    private val key = SecretKeySpec(ByteArray(32).also { SecureRandom().nextBytes(it) }, "HmacSHA256")
    private val b64 = Base64.getUrlEncoder().withoutPadding()

    private fun fail(status: Int, code: String, msg: String): Nothing =
        throw StandInError(status, buildJsonObject { put("code", status); put("error_code", code); put("msg", msg) })

    private fun sign(data: String) = b64.encodeToString(Mac.getInstance("HmacSHA256").apply { init(key) }.doFinal(data.encodeToByteArray()))

    /** The user id of the request's bearer token, or null for the publishable key / no token. */
    fun uid(r: Req): String? {
        val parts = r.header("Authorization")?.removePrefix("Bearer ")?.split('.') ?: return null
        if (parts.size != 3 || sign("${parts[0]}.${parts[1]}") != parts[2]) return null
        val claims = Json.parseToJsonElement(Base64.getUrlDecoder().decode(parts[1]).decodeToString()).jsonObject
        return claims.str("sub")?.takeIf { claims.str("exp")!!.toLong() > System.currentTimeMillis() / 1000 }
    }

    private fun bearerUser(r: Req): User = uid(r)?.let { id -> users.values.first { it.id == id } }
        ?: fail(401, "bad_jwt", "invalid JWT: unable to parse or verify signature")

    @Synchronized fun handle(r: Req): Resp {
        val b = r.obj()
        val email = b.str("email")?.trim()?.lowercase()
        val kind = if (b.str("type") == "recovery") "recovery" else "signup"
        return when ("${r.method} ${r.path.removePrefix("/auth/v1/")}") {
            "POST signup" -> {
                val old = users[email!!]
                if (old?.confirmed == true) fail(422, "user_already_exists", "User already registered")
                val u = old ?: User(UUID.randomUUID().toString(), email, "", false, b["data"] as? JsonObject ?: JsonObject(emptyMap()), "email")
                // Any password is accepted here, while Supabase Auth refuses one shorter than its
                // configured minimum with a weak_password error.
                u.password = b.str("password")!!
                if (old == null) create(u)
                codes[email to "signup"] = db.mail(email, "signup")
                Resp(200, userJson(u))
            }
            "POST resend" -> { users[email]?.let { codes[it.email to kind] = db.mail(it.email, kind) }; Resp(200, JsonObject(emptyMap())) }
            "POST recover" -> { users[email]?.let { codes[it.email to "recovery"] = db.mail(it.email, "recovery") }; Resp(200, JsonObject(emptyMap())) }
            "POST verify" -> {
                val u = users[email] ?: fail(403, "otp_expired", "Token has expired or is invalid")
                if (codes[u.email to kind] != b.str("token")?.trim()) fail(403, "otp_expired", "Token has expired or is invalid")
                codes.remove(u.email to kind)
                u.confirmed = true
                session(u)
            }
            "POST token" -> when (r.q("grant_type")) {
                "password" -> {
                    val u = users[email]?.takeIf { it.password == b.str("password") } ?: fail(400, "invalid_credentials", "Invalid login credentials")
                    if (!u.confirmed) fail(400, "email_not_confirmed", "Email not confirmed")
                    session(u)
                }
                "refresh_token" -> refreshTokens.remove(b.str("refresh_token"))?.let { id -> session(users.values.first { it.id == id }) }
                    ?: fail(400, "refresh_token_not_found", "Invalid Refresh Token: Refresh Token Not Found")
                "pkce" -> {
                    val (id, challenge) = authCodes.remove(b.str("auth_code")) ?: fail(404, "flow_state_not_found", "invalid flow state, no valid flow state found")
                    val verifier = b.str("code_verifier").orEmpty()
                    if (b64.encodeToString(MessageDigest.getInstance("SHA-256").digest(verifier.encodeToByteArray())) != challenge)
                        fail(403, "bad_code_verifier", "code challenge does not match previously saved code verifier")
                    session(users.values.first { it.id == id })
                }
                else -> fail(400, "unsupported_grant_type", "unsupported grant_type")
            }
            "GET user" -> Resp(200, userJson(bearerUser(r)))
            "PUT user" -> {
                val u = bearerUser(r)
                b.str("password")?.let { u.password = it }
                (b["data"] as? JsonObject)?.let { u.meta = JsonObject(u.meta + it) }
                Resp(200, userJson(u))
            }
            "POST logout" -> { val id = bearerUser(r).id; refreshTokens.values.removeAll { it == id }; Resp(204) }
            "GET authorize" -> {
                // Stand-in for the external provider: signs in one fixed account, then redirects with a PKCE code.
                val u = users[db.oauthEmail] ?: User(UUID.randomUUID().toString(), db.oauthEmail, UUID.randomUUID().toString(), true,
                    buildJsonObject { put("full_name", "OAuth User") }, r.q("provider") ?: "oauth").also { create(it) }
                val code = UUID.randomUUID().toString()
                authCodes[code] = u.id to (r.q("code_challenge") ?: fail(400, "validation_failed", "PKCE code_challenge required"))
                val to = r.q("redirect_to") ?: fail(400, "validation_failed", "redirect_to required")
                Resp(302, location = to + (if ('?' in to) "&" else "?") + "code=" + URLEncoder.encode(code, "UTF-8"))
            }
            else -> fail(404, "not_found", "No auth route for ${r.method} ${r.path}")
        }
    }

    /** Stores [u] and, as the database trigger would, creates its profile and wallet. */
    private fun create(u: User) {
        users[u.email] = u
        db.insert("profiles", buildJsonObject {
            put("id", u.id); put("email", u.email); put("full_name", u.meta.str("full_name").orEmpty())
            put("role", db.roles[u.email] ?: "contributor")
        })
        db.insert("reward_wallets", buildJsonObject { put("user_id", u.id) })
    }

    private fun session(u: User): Resp {
        val refresh = UUID.randomUUID().toString()
        refreshTokens[refresh] = u.id
        val nowSec = System.currentTimeMillis() / 1000
        val head = b64.encodeToString("""{"alg":"HS256","typ":"JWT"}""".encodeToByteArray())
        val body = b64.encodeToString(buildJsonObject {
            put("sub", u.id); put("email", u.email); put("role", "authenticated"); put("aud", "authenticated")
            put("iat", nowSec); put("exp", nowSec + 3600); put("session_id", refresh)
        }.toString().encodeToByteArray())
        return Resp(200, buildJsonObject {
            put("access_token", "$head.$body.${sign("$head.$body")}"); put("token_type", "bearer"); put("expires_in", 3600)
            put("refresh_token", refresh); put("user", userJson(u))
        })
    }

    private fun userJson(u: User) = buildJsonObject {
        put("id", u.id); put("aud", "authenticated"); put("role", "authenticated"); put("email", u.email)
        if (u.confirmed) { put("email_confirmed_at", u.createdAt); put("confirmed_at", u.createdAt) }
        put("created_at", u.createdAt); put("updated_at", now())
        putJsonObject("app_metadata") { put("provider", u.provider); putJsonArray("providers") { add(JsonPrimitive(u.provider)) } }
        put("user_metadata", u.meta)
    }
}
