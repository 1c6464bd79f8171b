package com.anythink.core.api;

/**
 * Stand-in for the ad SDK's download-confirm details. The placeholder ad never asks for a
 * download, so nothing carries one.
 */
public class ATNetworkConfirmInfo {
}
