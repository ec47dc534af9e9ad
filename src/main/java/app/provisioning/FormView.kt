package app.provisioning

import android.content.Context
import android.widget.FrameLayout
import app.style.FormStyle

/**
 * The debit form view; it keeps the style and company name its manager sets.
 */
class FormView(context: Context) : FrameLayout(context) {
    var style: FormStyle? = null
        private set
    var company: String? = null
        private set

    fun setFormStyle(formStyle: FormStyle) {
        style = formStyle
    }

    fun setCompanyName(companyName: String?) {
        company = companyName
    }
}
