/*
 * Public enum of three legal pages: privacy, terms and about.
 */
package com.example.presentation.legal

enum class LegalPage { PRIVACY, TERMS, ABOUT }
