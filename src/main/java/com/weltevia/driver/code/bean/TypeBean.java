/*
 * Pairs a type id with a type name, both set in the constructor.
 */
package com.weltevia.driver.code.bean;

public class TypeBean {

    public String typeId;
    public String typeName;

    public TypeBean(String typeId,String typeName){
        this.typeId=typeId;
        this.typeName=typeName;
    }
}
