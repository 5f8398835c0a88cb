/*
 * Lists the states a GiftRequest can hold; new requests default to REQUESTED.
 */
package com.example.domain.model

enum class GiftRequestStatus {
    REQUESTED,
    UNDER_VERIFICATION,
    APPROVED,
    DELIVERED,
    REJECTED,
    CANCELLED,
}
