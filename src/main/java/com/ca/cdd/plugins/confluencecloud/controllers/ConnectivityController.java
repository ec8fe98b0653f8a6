/*
 * Exposes a JAX-RS POST endpoint at connectivity-tests/connect that takes a JSON ConnectivityInput
 * and returns the JSON ConnectivityResult from a ConnectivityService.
 */
package com.ca.cdd.plugins.confluencecloud.controllers;

import com.ca.cdd.plugins.confluencecloud.services.ConnectivityService;
import com.ca.cdd.plugins.confluencecloud.services.impl.ConnectivityServiceImpl;
import com.ca.rp.plugins.dto.model.ConnectivityInput;
import com.ca.rp.plugins.dto.model.ConnectivityResult;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

@Path("connectivity-tests")
public class ConnectivityController {

    /**
     * Static, so one service instance, created at class load, serves every request to this
     * resource.
     */
    private static final ConnectivityService connectivityService = new ConnectivityServiceImpl();

    @POST
    @Path("connect")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public ConnectivityResult connectivityTest(ConnectivityInput connectivityInput) {
        return connectivityService.testConnectivity(connectivityInput);
    }

}
