// Stand-in for the obfuscated Universal-Image-Loader ImageScaleType (com.a.a.b.a.e); f_2 maps it
// to the real enum by name.
package com.a.a.b.a;

public enum e {
    EXACTLY
}
