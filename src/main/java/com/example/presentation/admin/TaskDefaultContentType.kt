package com.example.presentation.admin

/** Returns null – default content type used when the caller does not supply [contentType]. */
object TaskDefaultContentType : (Any?) -> Any? {
    /**
     * Returning null puts every task in one shared content type, so all cards may reuse each
     * other's compositions.
     */
    override fun invoke(item: Any?): Any? = null
}
