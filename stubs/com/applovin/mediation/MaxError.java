// Plain stand-in of the ad SDK: no network, every load answers with a placeholder ad.
package com.applovin.mediation;

public class MaxError {
}
