/*
 * Holds one row of a department tree as public fields: pid links a row to a parent id, while the
 * boolean flags carry node, expansion and selection state.
 */
package com.weltevia.driver.code.ui.addoil.addoilquery.bean;

import android.util.Log;

import java.util.List;

public class DepartmentItemBean {

  private final static boolean needLog = false;

  public String name;
  public String id;
  public String pid;
  /**
   * Boxed Boolean, so it may be null; unboxing a null would throw.
   */
  public Boolean is_leaf;
  public int leavl;

  public boolean isNode;

  public boolean isNodeOpen;
  public boolean isSelected;


  public boolean nodeHasInnerData = false;
  public boolean isClickSelected = false;

  public void logString() {
    Log.e("测试数据", "name=" + name + "  id=" + id + "  pid=" + pid + "  isNode=" + isNode + "  leavl=" + leavl);
  }

  public static void logList(List<String> children) {

  }

  public static void logListData(List<DepartmentItemBean> children, int c) {
  }

  public void logToString() {

  }
}
