package com.melriza.ybgjj.model.entity;

/**
 * One title/info row of a branch in the branch list (5101); the first row holds the branch's name
 * and address.
 */
public class ListEntity extends ContentEntity {
}
