package com.cytalor.stalkers.model;

/**
 * Model of the tips list answer. Screens parse that answer themselves, so it holds nothing yet.
 */
public class GetTips {
}
