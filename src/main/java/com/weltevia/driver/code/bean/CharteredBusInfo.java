package com.weltevia.driver.code.bean;

import java.io.Serializable;

public class CharteredBusInfo implements Serializable {
}
