package com.example

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestName
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SignUpTest {
    private val email = Backend.newEmail()
    @get:Rule(order = 0) val name = TestName()
    @get:Rule(order = 1) val app = AppRule { if (name.methodName.startsWith("recovery")) signedOutAccount(email) }

    @Test
    fun signUpWithTheMailedCodeLeadsToOnboarding() {
        app.await("تسجيل الدخول")
        app.tap("ليس لديك حساب؟ أنشئ حساباً")
        app.type("الاسم الكامل", "Karim Test")
        app.type("البريد الإلكتروني", email)
        app.type("كلمة المرور", Backend.PASSWORD)
        app.tap("إنشاء الحساب")
        app.await("رمز التحقق")
        val first = Backend.standIn.lastCode(email)
        app.tap("إرسال رمز جديد")
        app.await("تم إرسال رمز جديد")
        val code = Backend.standIn.lastCode(email)!!
        assertNotEquals(first, code)
        app.type("رمز التحقق", code)
        app.tap("تأكيد الرمز")
        app.await(tag = "accept_all_consent_button")
        // Onboarding is the only screen on the stack: Back leaves the app.
        app.compose.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        assertTrue(app.compose.activity.isFinishing)
    }

    @Test
    fun recoveryCodeSetsANewPasswordThatSignsIn() {
        app.await("تسجيل الدخول")
        app.tap("نسيت كلمة المرور؟")
        app.type("البريد الإلكتروني", email)
        app.tap("إرسال الرمز")
        app.await("رمز التحقق")
        // Reads the code of the "recovery" kind, which is kept apart from any signup code for the
        // same address.
        app.type("رمز التحقق", Backend.standIn.lastCode(email, "recovery")!!)
        app.tap("تأكيد الرمز")
        app.await("كلمة المرور الجديدة")
        app.type("كلمة المرور الجديدة", "new-secret-2")
        app.type("تأكيد كلمة المرور", "new-secret-2")
        app.tap("حفظ كلمة المرور")
        app.await(tag = "accept_all_consent_button")
        runBlocking { Backend.container.authRepository.run { logout(); signIn(email, "new-secret-2") } }
    }
}
