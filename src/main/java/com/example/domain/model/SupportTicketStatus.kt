/*
 * Defines the four states a support ticket can be in, in the declared order.
 */
package com.example.domain.model

enum class SupportTicketStatus { OPEN, IN_PROGRESS, RESOLVED, CLOSED }
