/*
 * Models a team tree whose top entry and every ChildrenBean carry id, name, is_leaf and a
 * ChildrenBean list, allowing any nesting depth.
 */
package com.weltevia.driver.code.ui.addoil.addoilquery.bean;

import java.io.Serializable;
import java.util.List;

public class TeamChildrenBean {

  public String id;
  public String name;
  public boolean is_leaf;
  public List<ChildrenBean> children;

  public static class ChildrenBean implements Serializable {

    public String id;
    public String name;
    public boolean is_leaf;
    public List<ChildrenBean> children;
  }
}
