// Stand-in for DialogX's iOS style (com.kongzue.dialogx.style:DialogXIOSStyle 0.0.49, not served): DialogX's own Material style under the name the app sets as DialogX.globalStyle.
package com.kongzue.dialogx.style;

/**
 * Dialogs keep the Material look here, unlike DialogX's iOS-styled IOSStyle.
 */
public class IOSStyle extends MaterialStyle {
}
