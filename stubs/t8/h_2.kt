// Stand-in for the view host's read-only property map (obfuscated host name kept), handed to view setters.
package t8

open class h_2
