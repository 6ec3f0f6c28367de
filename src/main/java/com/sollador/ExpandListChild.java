package com.sollador;

/**
 * One article row of LucianoChannelNews's expandable list; SetStandardGroups gives it the title,
 * date, author and picture of the article.
 */
public class ExpandListChild extends NewsItem {
}
