/*
 * Integer ids 0 to 7 for bindable property names; InnerBrLookup in DataBinderMapperImpl maps each
 * id back to the same name.
 */
package com.ixlefen.ikeyboard.chat.messenger;

public class BR {
  public static final int _all = 0;

  public static final int customListener = 1;

  public static final int customThemeManageItem = 2;

  public static final int item = 3;

  public static final int listener = 4;

  public static final int position = 5;

  public static final int themeManageItem = 6;

  public static final int viewModel = 7;
}
