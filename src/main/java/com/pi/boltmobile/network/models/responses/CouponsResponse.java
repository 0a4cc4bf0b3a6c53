/*
 * Simple XML mapping for a document rooted at a Coupons element, where each child element is read
 * into a coupon object.
 */
package com.pi.boltmobile.network.models.responses;

import com.pi.boltmobile.models.BoltMobileCoupon;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Non-strict, so unknown elements and attributes are ignored instead of failing the parse.
 */
@Root(name = "Coupons", strict = false)
public class CouponsResponse {

    /**
     * An inline list that is not required, so a document with no coupons leaves this initial empty
     * list.
     */
    @ElementList(inline = true, required = false)
    public List<BoltMobileCoupon> coupons = new ArrayList<>();}
