// Stand-in for the Kuaishou SDK's JSON-model base class (com.kwad.sdk.commercial.c.a_2, an obfuscated SDK name),
// not served by any registry: the superclass of the woven KvOperationRecord, which calls nothing on it.
package com.kwad.sdk.commercial.c;

public class a_2 {
}
