package com.lorbelor

/**
 * Exception about the PaymentSheet appearance
 * @param message The exception message
 */
class PaymentSheetAppearanceException(message: String) : Exception(message)
