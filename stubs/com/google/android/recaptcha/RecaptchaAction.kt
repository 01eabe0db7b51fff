// Stand-in for the reCAPTCHA Enterprise SDK's action: a named action.
package com.google.android.recaptcha

class RecaptchaAction(@JvmField val a: String)
