// Stand-in for the StartApp SDK's ad type, handed to its listeners.
package com.startapp.android.publish;

public class Ad {
}
