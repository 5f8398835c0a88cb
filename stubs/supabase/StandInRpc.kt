// Backend stand-in for tests/runs: the /rest/v1/rpc functions. Each does the plain data change its
// name and parameters say; the caller is the user of the bearer token ([uid]).
package stubs.supabase

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal class StandInRpc(private val db: SupabaseStandIn, private val uid: String?) {
    private fun me() = uid ?: throw StandInError(401, pgError("42501", "Sign in required"))
    private fun fail(message: String): Nothing = throw StandInError(400, pgError("P0001", message))
    private fun JsonObject.with(vararg extra: Pair<String, Any?>) = JsonObject(this + extra.associate { (k, v) ->
        k to when (v) { null -> JsonNull; is JsonElement -> v; is Number -> JsonPrimitive(v); is Boolean -> JsonPrimitive(v); else -> JsonPrimitive(v.toString()) }
    })
    private fun one(rows: List<JsonObject>, what: String) = rows.firstOrNull() ?: fail("$what not found")

    /**
     * The function is chosen by name alone, so parameters that are missing are read as null and
     * extra ones are ignored. PostgREST instead matches a function by the argument names sent and
     * answers 404 PGRST202 when no signature fits.
     */
    fun call(name: String, p: JsonObject): JsonElement {
        val empty = JsonObject(emptyMap())
        return when (name) {
            "review_submission" -> one(db.update("recording_submissions", empty.with("status" to p.str("decision"), "quality_score" to p["quality_score"],
                "rejection_reason" to p.str("comments")?.ifBlank { null }?.takeIf { p.str("decision") == "rejected" })) { it.str("id") == p.str("submission_id") }, "Submission")
                .also { db.insert("submission_reviews", p.with("reviewer_id" to me())) }
            "request_gift" -> {
                val gift = one(db.rows("gift_catalogue").filter { it.str("id") == p.str("gift_id") }, "Gift")
                val cost = gift.str("point_cost")!!.toInt()
                val wallet = one(db.rows("reward_wallets").filter { it.str("user_id") == me() }, "Wallet")
                if (wallet.str("balance")!!.toInt() < cost) fail("Insufficient points")
                db.update("reward_wallets", empty.with("balance" to wallet.str("balance")!!.toInt() - cost, "updated_at" to now())) { it.str("user_id") == me() }
                db.insert("reward_transactions", empty.with("user_id" to me(), "amount" to -cost, "transaction_type" to "gift_redemption", "description" to gift.str("title_fr")))
                db.insert("gift_requests", empty.with("user_id" to me(), "gift_id" to gift.str("id"), "gift_title" to gift.str("title_fr"),
                    "destination" to p.str("destination"), "points_spent" to cost))
            }
            "decide_gift_request" -> {
                val req = one(db.update("gift_requests", empty.with("status" to p.str("new_status"), "admin_message" to p.str("notes"), "updated_at" to now())) {
                    it.str("id") == p.str("request_id") }, "Gift request")
                db.insert("gift_request_events", empty.with("request_id" to req.str("id"), "user_id" to req.str("user_id"), "status" to p.str("new_status"), "admin_message" to p.str("notes")))
                req
            }
            "request_account_deletion" -> {
                one(db.update("profiles", empty.with("activity_frozen" to true)) { it.str("id") == me() }, "Profile")
                db.insert("support_tickets", empty.with("user_id" to me(), "subject" to "Account deletion request",
                    "message" to p.str("reason").orEmpty().ifBlank { "Account deletion requested" }))
            }
            "mark_notification_state" -> one(db.update("user_notifications", empty.with("${p.str("state")}_at" to now())) {
                it.str("id") == p.str("notification_id") && it.str("user_id") == me() }, "Notification")
            "mark_all_notifications_read" -> buildJsonObject {
                put("updated", db.update("user_notifications", empty.with("read_at" to now())) { it.str("user_id") == me() && it.str("read_at") == null }.size)
            }
            "set_notification_preference" -> {
                val row = empty.with("user_id" to me(), "category" to p.str("category"), "in_app_enabled" to p["in_app_enabled"], "push_enabled" to p["push_enabled"], "updated_at" to now())
                db.update("notification_preferences", row) { it.str("user_id") == me() && it.str("category") == p.str("category") }.firstOrNull()
                    ?: db.insert("notification_preferences", row)
            }
            "register_push_registration" -> {
                val row = p.with("user_id" to me(), "is_active" to true, "updated_at" to now())
                db.update("push_registrations", row) { it.str("installation_hash") == p.str("installation_hash") }.firstOrNull()
                    ?: db.insert("push_registrations", row)
            }
            "unregister_push_registration" -> buildJsonObject {
                put("updated", db.update("push_registrations", empty.with("is_active" to false, "deactivation_reason" to p.str("reason"), "updated_at" to now())) {
                    it.str("installation_hash") == p.str("installation_hash") }.size)
            }
            "log_device_session" -> db.insert("device_sessions", p.with("user_id" to uid, "source" to "rpc"))
            else -> throw StandInError(404, pgError("PGRST202", "Could not find the function public.$name"))
        }
    }
}
