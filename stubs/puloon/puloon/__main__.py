"""Stand-in for the puloon command-line tool that utilities.dispensers.Puloon4Dispenser runs as
`python -m puloon dispense -q<cassette> <quantity> <port>` (or through pipenv) to drive an LCDM-4000.

It counts notes out of four cassettes kept in a state file (PULOON_STATE, default
/tmp/puloon-cassettes.json), which starts from PULOON_CASSETTES (default 100,100,100,100), and prints
the result table the kiosk reads: `| exitC | dispensed |` and `| rejectC | rejected |`.

Use: PYTHONPATH=stubs/puloon python -m puloon dispense -q1 5 /dev/ttyS0
"""
import json
import os
import sys


def main(argv):
    if len(argv) != 4 or argv[0] != "dispense" or not argv[1].startswith("-q"):
        print("usage: puloon dispense -q<cassette> <quantity> <port>", file=sys.stderr)
        return 2
    cassette, quantity = int(argv[1][2:]), int(argv[2])
    state = os.environ.get("PULOON_STATE", "/tmp/puloon-cassettes.json")
    if os.path.exists(state):
        with open(state) as f:
            notes = json.load(f)
    else:
        notes = [int(n) for n in os.environ.get("PULOON_CASSETTES", "100,100,100,100").split(",")]
    if not 1 <= cassette <= len(notes):
        print("no cassette %d" % cassette, file=sys.stderr)
        return 1
    dispensed = min(quantity, notes[cassette - 1])
    notes[cassette - 1] -= dispensed
    with open(state, "w") as f:
        json.dump(notes, f)
    print("+------------+-------+")
    print("| exit%-6d | %5d |" % (cassette, dispensed))
    print("| reject%-4d | %5d |" % (cassette, 0))
    print("+------------+-------+")
    print("port %s, notes left %s" % (argv[3], notes))
    return 0


sys.exit(main(sys.argv[1:]))
