// Stand-in for Filament's IndirectLight: the environment light a light probe owns (no textures).
package com.google.android.filament

class IndirectLight
