package com.example.domain.model

/**
 * Language mix a recording targets; each code-switched value pairs Darija with one other language.
 */
enum class CodeSwitchTarget {
    DARIJA,          // دارجة عامية (Moroccan Darija)
    DARIJA_FRENCH,   // دارجة + فرنسي (code-switched)
    DARIJA_MSA       // دارجة + فصحى (code-switched)
}
