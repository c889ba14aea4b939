package com.veldania.souyue.ent.model;

import java.io.Serializable;

/** A cashier of the pay page (PayPageInfo.getCashiers). */
public class Cashier implements Serializable {
    private static final long serialVersionUID = 1L;
}
