// Stand-in for the view host's event payload map (obfuscated host name kept), sent with a view event.
package t8

open class l_2
