package com.ralreno.framework.levels;

/**
 * What a NodeParser may hand back for an element it parsed.
 */
public class LevelScriptItem
{
}
