/*
 * checkIsCorrectMail needs the whole string, not just part of it, to match the platform's email
 * pattern.
 */
package fr.ixsadex.util

import android.util.Patterns

fun checkIsCorrectMail(mail: String) = Patterns.EMAIL_ADDRESS.matcher(mail).matches()

/**
 * At least 6 characters (R.string.wrong_password_format).
 */
fun checkIsCorrectPassword(password: String) = password.length >= 6
