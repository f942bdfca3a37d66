/*
 * Wraps a single private AccountEntity field; no getter or setter is declared for it.
 */
package com.melriza.ybgjj.model.entity;

public class AccountListEntity {

    //账户信息
    private AccountEntity accountEntity;
}
