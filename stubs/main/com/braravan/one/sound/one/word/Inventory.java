package com.braravan.one.sound.one.word;

/**
 * Stand-in for the billing helper's inventory of owned items, which is always empty here.
 */
public class Inventory {
}
