package com.bellarex.userlaundry.data.bean.event;

/**
 * Declares no fields, so a receiver can only react to its type.
 */
public class NotifyShopEvent {
}
