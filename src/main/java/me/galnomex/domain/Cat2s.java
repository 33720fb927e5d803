package me.galnomex.domain;

/**
 * An entry of SearchBean's cat2s list. No code reads its members.
 */
public class Cat2s {
}
