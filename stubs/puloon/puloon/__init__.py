# Stand-in for the puloon command-line tool (LCDM-4000 dispenser); see __main__.py.
