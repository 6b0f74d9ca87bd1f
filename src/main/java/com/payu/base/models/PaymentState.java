/*
 * Single-constant enum held by PaymentFlowState, whose field stays null until set.
 */
package com.payu.base.models;

/**
 * State of the checkout flow; MCP is the multi-currency payment state.
 */
public enum PaymentState {
    MCP
}
