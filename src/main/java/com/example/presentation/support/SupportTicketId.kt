/*
 * Keeps a file-private reference to SupportTicket's id property, callable as a function.
 */
package com.example.presentation.support

import com.example.domain.model.SupportTicket

private val supportTicketId = SupportTicket::id
