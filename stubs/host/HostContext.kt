// Stand-in for the view host's application context: a Context over the host app's context.
package host

import android.content.Context
import android.content.ContextWrapper

open class HostContext(base: Context) : ContextWrapper(base)
