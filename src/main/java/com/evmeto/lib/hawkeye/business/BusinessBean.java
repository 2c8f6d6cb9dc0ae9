package com.evmeto.lib.hawkeye.business;

import java.io.Serializable;

/**
 * Base of business records (e.g. BlockBean); bau names the business unit the record belongs to.
 */
public class BusinessBean implements Serializable {
    public String bau;
}
