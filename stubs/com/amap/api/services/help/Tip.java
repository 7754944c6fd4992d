// Stand-in for AMap's Tip (search service not served): one input suggestion; the code only passes tips on.
package com.amap.api.services.help;

public class Tip {
}
