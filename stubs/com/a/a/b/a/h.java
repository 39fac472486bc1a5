// Stand-in for the obfuscated Universal-Image-Loader QueueProcessingType (com.a.a.b.a.h); j maps it
// to the real enum by name.
package com.a.a.b.a;

public enum h {
    LIFO
}
