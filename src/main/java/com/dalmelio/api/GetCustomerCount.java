/*
 * Count request against the customers service, configured with the customercount name.
 */
package com.dalmelio.api;

import com.dalmelio.util.Const;

public class GetCustomerCount extends AbstractCountAPI {

    public GetCustomerCount() {
        super(Const.ServiceName.Customers, Const.ActionName.GetCustomerCount, "customercount");
    }
}
