// Stand-in for the view host's form-style prop: the same read-only property map as t8.h_2.
package app.style

typealias FormStyle = t8.h_2
