/*
 * Takes any argument, ignores it and always returns null as the content type.
 */
package com.example.presentation.admin

object SubmissionDefaultContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
