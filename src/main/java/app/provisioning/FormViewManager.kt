/*
 * Lets the SDK view system build a FormView for each context and set its style and company name,
 * which are passed straight to the view.
 */
package app.provisioning

import app.sdk.SdkContextWrapper
import app.sdk.SdkViewManager
import app.style.FormStyle

class FormViewManager: SdkViewManager<FormView>() {

    public override fun createViewInstance(reactContext: SdkContextWrapper) = FormView(reactContext)

    fun setFormStyle(view: FormView, formStyle: FormStyle){
        view.setFormStyle(formStyle)
    }

    /**
     * A null company name is passed to the view unchanged.
     */
    fun setCompanyName(view: FormView, companyName: String?){
        view.setCompanyName(companyName)
    }

}
