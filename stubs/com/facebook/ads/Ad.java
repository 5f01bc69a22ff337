// Stand-in for the Facebook Audience Network SDK, an ad service that is not served here.
package com.facebook.ads;

public interface Ad {
}
