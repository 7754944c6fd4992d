package com.weltevia.driver.code.ui.function.payrequest;

import java.io.Serializable;

public class PayRequestFixBean implements Serializable {
}
