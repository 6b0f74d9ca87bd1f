package com.payu.base.models;

/**
 * Standing-instruction (recurring payment) parameters; their presence makes a selection pay at once.
 */
public class PayUSIParams {
}
